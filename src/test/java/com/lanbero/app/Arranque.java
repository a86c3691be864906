package com.lanbero.app;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/**
 * The start command, not part of the test run: the stand-in server up, MainActivity created and
 * resumed with the proxy pointed at it, and what the main screen shows printed. The season to
 * choose in the spinner comes from -Dtemporada (for example 2019).
 */
public class Arranque extends Apoyo {

	@Test
	public void pantallaPrincipal() {
		MainActivity main = abrir(MainActivity.class, new Intent());
		Spinner combo = main.findViewById(R.id.spinner_calendario);
		int posicion = 0;
		for (int i = 0; i < combo.getCount(); i++) {
			if (combo.getItemAtPosition(i).toString().contains(System.getProperty("temporada", "-"))) {
				posicion = i;
			}
		}
		combo.setSelection(posicion);
		if (combo.getOnItemSelectedListener() != null) {
			combo.getOnItemSelectedListener().onItemSelected(combo, null, posicion, posicion);
		}
		System.out.println("[" + combo.getSelectedItem() + "]");
		ListView lista = main.findViewById(R.id.list);
		if (lista.getVisibility() != View.VISIBLE) {
			System.out.println(texto(main.getWindow().getDecorView(), R.id.nombre_sin_carreras));
		}
		for (int i = 0; lista.getVisibility() == View.VISIBLE && i < lista.getCount(); i++) {
			View carrera = fila(lista, i);
			System.out.println(texto(carrera, R.id.title) + "  " + texto(carrera, R.id.duration));
		}
	}
}
