/*
 * Empty class; Corredor and Resultado keep their Equipo field as a String instead.
 */
package com.lanbero.clases;

public class Equipo {
}
