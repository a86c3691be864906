/*
 * Race record made only of public fields; the Corredores and Etapas lists stay null until a caller
 * assigns them.
 */
package com.lanbero.clases;

import java.util.Date;
import java.util.List;

public class Carrera {
	
	public List<Corredor> Corredores;
	public List<Etapa> Etapas;

	public Date FechaFin;
	public Date FechaInicio;
	public int Habilitada;
	public String Nombre;
	public String Pais;
	public String Cod;
	
}
