/*
 * Stage record of public fields only; Km is held as a String, so it is text and not a number.
 */
package com.lanbero.clases;

import java.util.Date;

public class Etapa {
	public String CodEtapa;
	public String Descripcion;
	public Date Fecha;
	public int Habilitada;
	public String Km;
	public String Nombre;
	public int Numero;
	public String Tipo;
	public boolean EtapaUnDia;
}
