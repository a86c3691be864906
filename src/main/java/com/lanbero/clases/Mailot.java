/*
 * Holds a text Descripcion and an int Imagen, with no behaviour.
 */
package com.lanbero.clases;

public class Mailot {
	public String Descripcion;
	public int Imagen;
}
