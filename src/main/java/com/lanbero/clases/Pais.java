/*
 * Pairs a Nombre with a Bandera, both held as Strings.
 */
package com.lanbero.clases;

public class Pais 
{
	public String Nombre;
	public String Bandera;
}
