/*
 * Tests the main screen. The season spinner picks which races the list shows, taps on enabled
 * races start the race tabs with code, name and one-day flag, and a server that can't be reached
 * ends in an error toast.
 */
package com.lanbero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanbero.clases.Carrera;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CalendarioTest extends Apoyo {

	private void elegirTemporada(MainActivity main, int posicion) {
		Spinner combo = main.findViewById(R.id.spinner_calendario);
		// The listener is called directly with the position instead of waiting for the spinner to
		// post its own selection.
		combo.getOnItemSelectedListener().onItemSelected(combo, null, posicion, posicion);
	}

	private Intent tocar(ListView lista, int posicion) {
		lista.performItemClick(null, posicion, posicion);
		return siguiente();
	}

	@Test
	public void muestraLasCarrerasDeCadaTemporadaYAbreLasHabilitadas() {
		MainActivity main = abrir(MainActivity.class, new Intent());
		ListView lista = main.findViewById(R.id.list);
		Spinner combo = main.findViewById(R.id.spinner_calendario);

		assertEquals("Current races", combo.getSelectedItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.sin_carreras).getVisibility());
		assertEquals("No races", texto(main.getWindow().getDecorView(), R.id.nombre_sin_carreras));

		// Position 4 of the spinner is checked against its label just below.
		elegirTemporada(main, 4);
		assertEquals("2019 season", combo.getItemAtPosition(4));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.sin_carreras).getVisibility());
		assertEquals(3, lista.getCount());
		// A height above zero shows the list was laid out once it became visible.
		assertTrue(lista.getHeight() > 0);
		assertEquals("GIR19", ((Carrera) lista.getItemAtPosition(0)).Cod);
		View tour = fila(lista, 1);
		assertEquals("Tour de France", texto(tour, R.id.title));
		assertEquals("6 Jul - 28 Jul", texto(tour, R.id.duration));

		Intent etapas = tocar(lista, 1);
		assertEquals(CarreraTabsActivity.class.getName(), etapas.getComponent().getClassName());
		assertEquals("TDF19", etapas.getStringExtra(CarreraTabsActivity.EXTRA_CARRERA));
		assertEquals("Tour de France", etapas.getStringExtra(CarreraTabsActivity.EXTRA_NOMBRECARRERA));
		assertEquals("No", etapas.getStringExtra(CarreraTabsActivity.EXTRA_CARRERAUNDIA));
		assertEquals("Si", tocar(lista, 2).getStringExtra(CarreraTabsActivity.EXTRA_CARRERAUNDIA));

		elegirTemporada(main, 7);
		assertEquals(2, lista.getCount());
		assertEquals("QAT16", ((Carrera) lista.getItemAtPosition(1)).Cod);
		// Null means the tap started no activity for this race.
		assertNull(tocar(lista, 1));
	}

	@Test
	public void avisaCuandoElServidorNoResponde() throws IOException {
		int cerrado;
		// Binding port 0 and then closing the socket gives a port with nothing listening, so every
		// request through the proxy fails.
		try (ServerSocket libre = new ServerSocket(0)) {
			cerrado = libre.getLocalPort();
		}
		apuntarProxy(cerrado);
		MainActivity main = abrir(MainActivity.class, new Intent());

		assertEquals("Data updating error. Please check your network settings.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.pantalla).getVisibility());
	}
}
