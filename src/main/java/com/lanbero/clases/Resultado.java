/*
 * One result row; Posicion is its only numeric field, and every other field is a String.
 */
package com.lanbero.clases;

public class Resultado {
	public int Posicion;
    public String Pais;
	public String Nombre;
	public String Apellido;
	public String Tipo;
	public String TiempoPuntos;
	public String Equipo;

}
