/*
 * Drives each race screen the way the app reaches it. abrirPestanas opens the tabs, pestana
 * switches to a tab and waits for its loads, and taps yield intents that are opened in turn, so
 * extras come from the real callers. The tests check rows, images, colours, and the screens shown
 * when no data comes back.
 */
package com.lanbero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanbero.clases.Etapa;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.ServidorCarreras;

/** Race tabs, stages, stage detail and start list, each from its start in the race tabs. */
public class CarreraTest extends Apoyo {

	/**
	 * Opens the tabs for a race, goes to the stages tab, taps one row and returns the intent it
	 * started, or null.
	 */
	private Intent tocarEtapa(String codigo, String unDia, int posicion) {
		ListView lista = pestana(abrirPestanas(codigo, "Carrera", unDia), 0).findViewById(R.id.list);
		lista.performItemClick(null, posicion, posicion);
		return siguiente();
	}

	@Test
	public void pestanasConLogoNombreYSusCuatroActividades() {
		CarreraTabsActivity carrera = abrirPestanas("TDF19", "Tour de France", "No");
		View pantalla = carrera.getWindow().getDecorView();
		assertEquals("Tour de France", texto(pantalla, R.id.nombre_carrera));
		assertEquals(R.drawable.l_tdf, imagen(pantalla, R.id.logo_carrera));

		TabHost pestanas = carrera.findViewById(android.R.id.tabhost);
		String[] etiquetas = {"Stages", "Riders", "Standings", "Preview"};
		// Labels, icons and activity classes are indexed by tab, in tab order.
		int[] iconos = {R.drawable.etapas, R.drawable.corredores, R.drawable.resultados, R.drawable.analisis};
		Class<?>[] clases = {EtapasActivity.class, StartlistActivity.class, ResultadosActivity.class, AnalisisActivity.class};
		assertEquals(4, pestanas.getTabWidget().getTabCount());
		for (int i = 0; i < 4; i++) {
			View indicador = pestanas.getTabWidget().getChildTabViewAt(i);
			assertEquals(etiquetas[i], texto(indicador, R.id.tabsText));
			assertEquals(iconos[i], imagen(indicador, R.id.tabsImage));
			Activity hija = pestana(carrera, i);
			assertEquals(clases[i], hija.getClass());
			assertEquals("TDF19", hija.getIntent().getStringExtra(CarreraTabsActivity.EXTRA_CARRERA));
			// An invisible progress bar shows that the tab's load has finished.
			assertEquals(View.INVISIBLE, hija.findViewById(R.id.progressbar).getVisibility());
		}
		// The one-day flag reaches the standings tab as it was passed to the tabs.
		assertEquals("No", pestana(carrera, 2).getIntent().getStringExtra(CarreraTabsActivity.EXTRA_CARRERAUNDIA));
	}

	@Test
	public void etapasConSusFilasYSoloLasHabilitadasAbrenElDetalle() {
		Activity etapas = pestana(abrirPestanas("TDF19", "Tour de France", "No"), 0);
		ListView lista = etapas.findViewById(R.id.list);
		assertEquals(View.VISIBLE, lista.getVisibility());
		// The six rows include the rest day at row 3.
		assertEquals(6, lista.getCount());

		View primera = fila(lista, 0);
		assertEquals("1", texto(primera, R.id.numero_etapa));
		assertEquals("6 Jul", texto(primera, R.id.fecha_etapa));
		assertEquals("Bruselas - Bruselas", texto(primera, R.id.nombre_etapa));
		assertEquals("194.5km", texto(primera, R.id.km_etapa));
		assertEquals(R.drawable.per_llana, imagen(primera, R.id.logo_tipo));
		assertEquals("Bruselas - Bruselas (TTT)", texto(fila(lista, 1), R.id.nombre_etapa));
		View descanso = fila(lista, 3);
		assertEquals("Rest day", texto(descanso, R.id.nombre_etapa));
		// Concatenating both fields checks that a rest day shows neither a number nor a distance.
		assertEquals("", texto(descanso, R.id.numero_etapa) + texto(descanso, R.id.km_etapa));
		assertEquals("Pau - Pau (ITT)", texto(fila(lista, 4), R.id.nombre_etapa));
		assertEquals(R.drawable.per_cri, imagen(fila(lista, 4), R.id.logo_tipo));
		// The gray background marks a stage that is not enabled; tapping it below starts nothing.
		assertEquals(etapas.getColor(R.color.gris), ((ColorDrawable) fila(lista, 5).getBackground()).getColor());

		lista.performItemClick(null, 0, 0);
		Intent detalle = siguiente();
		assertEquals(DetalleEtapaActivity.class.getName(), detalle.getComponent().getClassName());
		assertEquals("TDF19-1", detalle.getStringExtra(EtapasActivity.EXTRA_CODETAPA));
		// Row 0 gives position 1, so this extra is not the raw row index.
		assertEquals(1, detalle.getIntExtra(EtapasActivity.EXTRA_POSETAPA, -1));
		assertEquals("Flat stage through Flanders.", detalle.getStringExtra(EtapasActivity.EXTRA_DESCETAPA));
		assertEquals("Tour de France", detalle.getStringExtra(EtapasActivity.EXTRA_NOMBRECARRERA));
		lista.performItemClick(null, 5, 5);
		assertNull(siguiente());
	}

	@Test
	public void carreraSinEtapasMuestraSinDatos() {
		Activity etapas = pestana(abrirPestanas("GIR19", "Giro d'Italia", "No"), 0);
		// No list view means the stages layout was replaced by the no-data screen.
		assertNull(etapas.findViewById(R.id.list));
		assertEquals("No data available", textoSinDatos(etapas));
	}

	@Test
	public void detalleDeEtapaConPerfilYResultadosAlternables() {
		// The detail opens from the intent the stages tab sent, so it gets the same extras the app
		// passes.
		DetalleEtapaActivity detalle = abrir(DetalleEtapaActivity.class, tocarEtapa("TDF19", "No", 0));
		WebView perfil = detalle.findViewById(R.id.imagen_perfil);
		assertEquals("http://racedata.example/etapas/tdf19/tdf19_1.jpg", shadowOf(perfil).getLastLoadedUrl());
		View pantalla = detalle.getWindow().getDecorView();
		assertEquals("Bruselas - Bruselas", texto(pantalla, R.id.text_nometapa));
		assertEquals("Flat stage through Flanders.", texto(pantalla, R.id.text_descripcion));

		ListView resultados = detalle.findViewById(R.id.list);
		assertEquals(3, resultados.getCount());
		assertEquals("Teunissen, Mike", texto(fila(resultados, 0), R.id.nombre_corredor));
		Button boton = detalle.findViewById(R.id.btnResultados);
		assertEquals(View.VISIBLE, boton.getVisibility());
		// Each click swaps the results and profile panes and puts the other pane's name on the
		// button.
		boton.performClick();
		assertEquals(View.VISIBLE, detalle.findViewById(R.id.pantallaResultados).getVisibility());
		assertEquals(View.INVISIBLE, detalle.findViewById(R.id.pantallaPerfil).getVisibility());
		assertEquals("Profile", boton.getText().toString());
		boton.performClick();
		assertEquals(View.INVISIBLE, detalle.findViewById(R.id.pantallaResultados).getVisibility());
		assertEquals("Results", boton.getText().toString());

		// A one-day race shows only the profile, with the toggle hidden.
		DetalleEtapaActivity unDia = abrir(DetalleEtapaActivity.class, tocarEtapa("PR19", "Si", 0));
		assertEquals(View.GONE, unDia.findViewById(R.id.btnResultados).getVisibility());
		assertEquals(View.VISIBLE, unDia.findViewById(R.id.pantallaPerfil).getVisibility());
	}

	@Test
	public void startlistPorEquiposOrdenadaPorDorsal() {
		Activity startlist = pestana(abrirPestanas("TDF19", "Tour de France", "No"), 1);
		ListView lista = startlist.findViewById(R.id.list);
		// Team headers and their riders' numbers interleave, with riders sorted by number within
		// each team.
		String[] filas = {"Team Ineos", "1", "2", "Team Jumbo-Visma", "11", "16", "Groupama-FDJ", "31", "35"};
		assertEquals(filas.length, lista.getCount());
		for (int i = 0; i < filas.length; i++) {
			View vista = fila(lista, i);
			// Header rows are plain TextViews; rider rows hold the number in their own field.
			assertEquals(filas[i], vista instanceof TextView ? ((TextView) vista).getText().toString()
					: texto(vista, R.id.dorsal_corredor));
		}
		assertEquals("Thomas, Geraint", texto(fila(lista, 1), R.id.nombre_corredor));
		// Of the rows checked, row 7 carries the abandon mark and row 8 does not.
		assertEquals(View.VISIBLE, fila(lista, 7).findViewById(R.id.abandono_corredor).getVisibility());
		assertEquals(View.INVISIBLE, fila(lista, 8).findViewById(R.id.abandono_corredor).getVisibility());
		assertTrue(texto(startlist.getWindow().getDecorView(), R.id.fecha_actualizacion_stl)
				.startsWith("Last updated: 2019-07-28 "));
	}

	@Test
	public void startlistSinCorredoresQueCoincidanOSinSusTablasNoSeCierra() throws Exception {
		// A race with no matching riders gives an empty list, while the list itself stays on
		// screen.
		ListView vacia = pestana(abrirPestanas("PR19", "Paris-Roubaix", "Si"), 1).findViewById(R.id.list);
		assertEquals(0, vacia.getCount());

		// A second server serving only the start-list file lacks the riders' tables, which ends in
		// the no-data screen. It runs on its own free port and is stopped in finally so it does
		// not outlive the test.
		Path carpeta = Files.createTempDirectory("startlist");
		Files.copy(Paths.get("stubs/data/startlist.tsv"), carpeta.resolve("startlist.tsv"));
		HttpServer sinCorredores = ServidorCarreras.iniciar(0, carpeta);
		try {
			apuntarProxy(sinCorredores.getAddress().getPort());
			Activity startlist = abrir(StartlistActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartlistActivity.class)
					.putExtra(CarreraTabsActivity.EXTRA_CARRERA, "TDF19"));
			assertEquals("No data available", textoSinDatos(startlist));
		} finally {
			sinCorredores.stop(0);
		}
	}

	@Test
	public void etapaDeHoyEnVerdeSalvoSiNoEstaHabilitada() throws Exception {
		ArrayList<Etapa> etapas = new ArrayList<Etapa>();
		// Builds an enabled stage, then a disabled one, both dated today.
		for (int habilitada = 1; habilitada >= 0; habilitada--) {
			Etapa etapa = new Etapa();
			etapa.Nombre = "Hoy";
			etapa.Km = "100";
			etapa.Tipo = "LLA";
			// Formatting and then parsing drops the time of day, leaving midnight today.
			etapa.Fecha = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			etapa.Habilitada = habilitada;
			etapas.add(etapa);
		}
		Context contexto = RuntimeEnvironment.getApplication();
		EtapasArrayAdapter adapter = new EtapasArrayAdapter(contexto, etapas);
		assertEquals(contexto.getColor(R.color.verde), ((ColorDrawable) adapter.getView(0, null, null).getBackground()).getColor());
		assertEquals(contexto.getColor(R.color.gris), ((ColorDrawable) adapter.getView(1, null, null).getBackground()).getColor());
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void fechaDeEtapaEnElIdiomaDelDispositivo() {
		ListView lista = pestana(abrirPestanas("TDF19", "Tour de France", "No"), 0).findViewById(R.id.list);
		assertEquals("6 jul", texto(fila(lista, 0), R.id.fecha_etapa));
	}
}
