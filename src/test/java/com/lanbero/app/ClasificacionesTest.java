/*
 * Tests the standings tab, the classification screen and the preview tab, reaching each through
 * the race tabs. tocarClasificacion taps a button of the standings tab and returns the started
 * intent, which later tests open as the app would.
 */
package com.lanbero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

/** Standings, classification and preview, each from its start in the race tabs. */
public class ClasificacionesTest extends Apoyo {

	/**
	 * Tab 2 is the standings tab.
	 */
	private Intent tocarClasificacion(String codigo, String nombre, String unDia, int boton) {
		ListView botones = pestana(abrirPestanas(codigo, nombre, unDia), 2).findViewById(R.id.listBotones);
		botones.performItemClick(null, boton, boton);
		return siguiente();
	}

	@Test
	public void unBotonPorMailotOUnaClasificacionFinal() {
		ListView botones = pestana(abrirPestanas("TDF19", "Tour de France", "No"), 2).findViewById(R.id.listBotones);
		String[] textos = {"General classification", "Mountains classification", "Points classification",
				"Youth classification", "Teams classification"};
		// Jersey images follow the same order as the button texts.
		int[] mailots = {R.drawable.m_ama, R.drawable.m_rob, R.drawable.m_ver, R.drawable.m_bla, R.drawable.m_equ};
		assertEquals(5, botones.getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(textos[i], texto(fila(botones, i), R.id.descripcion));
			assertEquals(mailots[i], imagen(fila(botones, i), R.id.mailot));
		}
		// Button 1 sends the mountains code together with the race code and name.
		Intent montana = tocarClasificacion("TDF19", "Tour de France", "No", 1);
		assertEquals(ClasificacionActivity.class.getName(), montana.getComponent().getClassName());
		assertEquals("MON", montana.getStringExtra(ResultadosActivity.EXTRA_TIPOCLAS));
		assertEquals("TDF19", montana.getStringExtra(ResultadosActivity.EXTRA_CARRERA));
		assertEquals("Tour de France", montana.getStringExtra(ResultadosActivity.EXTRA_NOMBRECARRERA));

		// A one-day race has a single final classification button with a cup image.
		ListView unDia = pestana(abrirPestanas("PR19", "Paris-Roubaix", "Si"), 2).findViewById(R.id.listBotones);
		assertEquals(1, unDia.getCount());
		assertEquals("Final classification", texto(fila(unDia, 0), R.id.descripcion));
		assertEquals(R.drawable.m_cup, imagen(fila(unDia, 0), R.id.mailot));
		assertEquals("FINAL", tocarClasificacion("PR19", "Paris-Roubaix", "Si", 0).getStringExtra(ResultadosActivity.EXTRA_TIPOCLAS));

		// An unknown race code leaves the standings tab with the no-data screen.
		assertEquals("No data available", textoSinDatos(pestana(abrirPestanas("XXX", "", "No"), 2)));
	}

	@Test
	public void clasificacionConCabeceraFilasYFecha() {
		ClasificacionActivity general = abrir(ClasificacionActivity.class, tocarClasificacion("TDF19", "Tour de France", "No", 0));
		View pantalla = general.getWindow().getDecorView();
		assertEquals("General classification", texto(pantalla, R.id.header_clasificacion));
		assertEquals("Tour de France", texto(pantalla, R.id.nombre_carrera));
		ListView lista = general.findViewById(R.id.list);
		assertEquals(3, lista.getCount());
		View primero = fila(lista, 0);
		assertEquals("1", texto(primero, R.id.posicion_corredor));
		assertEquals("Bernal, Egan", texto(primero, R.id.nombre_corredor));
		assertEquals("Team Ineos", texto(primero, R.id.equipo_corredor));
		// The time shows hours, minutes and seconds, each with its mark.
		assertEquals("82h 57' 00\"", texto(primero, R.id.tiempo_puntos));
		assertEquals(R.drawable.f_col, imagen(primero, R.id.pais_corredor));
		assertTrue(texto(pantalla, R.id.fecha_actualizacion).startsWith("Last updated: 2019-07-28 "));

		// Button 4 is the teams classification, whose rows put the team name in the rider-name
		// field.
		ClasificacionActivity equipos = abrir(ClasificacionActivity.class, tocarClasificacion("TDF19", "Tour de France", "No", 4));
		assertEquals("Movistar Team", texto(fila((ListView) equipos.findViewById(R.id.list), 0), R.id.nombre_corredor));

		ClasificacionActivity fin = abrir(ClasificacionActivity.class, tocarClasificacion("PR19", "Paris-Roubaix", "Si", 0));
		assertEquals("Final classification", texto(fin.getWindow().getDecorView(), R.id.header_clasificacion));
		assertEquals("Gilbert, Philippe", texto(fila((ListView) fin.findViewById(R.id.list), 0), R.id.nombre_corredor));
	}

	@Test
	public void clasificacionSinFilasMuestraElPanelSinDatos() {
		// Unlike the tabs, an empty classification keeps its layout and shows its own panel,
		// hiding the list.
		ClasificacionActivity vacia = abrir(ClasificacionActivity.class, tocarClasificacion("GIR19", "Giro d'Italia", "No", 1));
		assertEquals(View.VISIBLE, vacia.findViewById(R.id.sin_datos).getVisibility());
		assertEquals(View.INVISIBLE, vacia.findViewById(R.id.list).getVisibility());
		assertEquals("No data available", texto(vacia.getWindow().getDecorView(), R.id.nombre_sin_clasif));
	}

	@Test
	public void previaConTextosFavoritosEImagenes() {
		Activity analisis = pestana(abrirPestanas("TDF19", "Tour de France", "No"), 3);
		View pantalla = analisis.getWindow().getDecorView();
		assertEquals(View.VISIBLE, analisis.findViewById(R.id.analisis).getVisibility());
		assertEquals("A Tour for climbers", texto(pantalla, R.id.text_titular));
		// Each preview paragraph is followed by a blank line, the last one too.
		assertEquals("Five summit finishes.\n\nOnly 54 km against the clock.\n\n", texto(pantalla, R.id.text_descripcion_analisis));
		// Each winner line ends with a newline.
		assertEquals("2018 Geraint Thomas\n2017 Chris Froome\n", texto(pantalla, R.id.text_palmares));
		assertEquals("Winners", texto(pantalla, R.id.titulo_palmares));
		assertEquals("Thomas, Bernal", texto(pantalla, R.id.text_favs3estrellas));
		assertEquals("Pinot, Kruijswijk", texto(pantalla, R.id.text_favs2estrellas));
		assertEquals("Alaphilippe", texto(pantalla, R.id.text_favs1estrellas));
		assertEquals(R.drawable.estrellas3, imagen(pantalla, R.id.imagen_3estrellas));
		// The three preview images end up as decoded bitmaps 32 pixels wide.
		for (int id : new int[] {R.id.imagen_analisis, R.id.imagen_palmares, R.id.imagen_favoritos}) {
			BitmapDrawable dibujo = (BitmapDrawable) ((ImageView) analisis.findViewById(id)).getDrawable();
			assertEquals(32, dibujo.getBitmap().getWidth());
		}

		// A race without preview data gets the no-data screen.
		assertEquals("No data available", textoSinDatos(pestana(abrirPestanas("GIR19", "Giro d'Italia", "No"), 3)));
	}
}
