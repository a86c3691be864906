/*
 * Runner record of public fields only; its Equipo field is a String, not an Equipo object.
 */
package com.lanbero.clases;

public class Corredor {
	public int Dorsal;
	public String Nombre;
	public String Apellido;
	public int Edad;
	public String Pais;
	public String Equipo;
	public int Abandono;
}
