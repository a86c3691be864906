/*
 * Checks the helpers of Conversores one by one: the season and current-race filters, age from a
 * birth date, the last-update text, and mappings from codes to strings and drawables. Dates are
 * built relative to now, so the results hold on any day.
 */
package com.lanbero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.lanbero.clases.Mailot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversoresTest {
	private final Conversores conversor = new Conversores();
	/**
	 * One day in milliseconds; as a long, n * DIA stays long for any int n.
	 */
	private static final long DIA = 24 * 60 * 60 * 1000L;

	private static Date dias(int n) {
		return new Date(System.currentTimeMillis() + n * DIA);
	}

	@Test
	public void filtrosDeTemporadaYDeCarrerasActuales() throws Exception {
		SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd");
		// The first and last days of the season both pass, and a day on either side fails.
		assertTrue(conversor.FiltroCarrerasAno(fecha.parse("2019-01-01"), 2019));
		assertTrue(conversor.FiltroCarrerasAno(fecha.parse("2019-12-31"), 2019));
		assertFalse(conversor.FiltroCarrerasAno(fecha.parse("2020-01-01"), 2019));
		assertFalse(conversor.FiltroCarrerasAno(fecha.parse("2018-12-31"), 2019));

		// With no end date, a race starting tomorrow counts as current, while one that started
		// three days ago or starts in forty days does not.
		assertTrue(conversor.FiltroCarrerasActuales(dias(1), null));
		assertFalse(conversor.FiltroCarrerasActuales(dias(-3), null));
		assertFalse(conversor.FiltroCarrerasActuales(dias(40), null));
		// With an end date, a race still running counts unless it started forty days ago, and one
		// that has already ended does not.
		assertTrue(conversor.FiltroCarrerasActuales(dias(-20), dias(1)));
		assertFalse(conversor.FiltroCarrerasActuales(dias(-40), dias(1)));
		assertFalse(conversor.FiltroCarrerasActuales(dias(-10), dias(-3)));
	}

	@Test
	public void edadSegunSiYaFueElCumpleanos() {
		// Born exactly thirty years ago today gives 30; one day later the birthday hasn't come
		// yet, giving 29.
		Calendar nacimiento = Calendar.getInstance();
		nacimiento.add(Calendar.YEAR, -30);
		assertEquals(30, conversor.calcularEdad(nacimiento));
		nacimiento.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(29, conversor.calcularEdad(nacimiento));
	}

	@Test
	public void ultimaActualizacionEnHoraLocalConHoyYAyer() {
		// The input time is written in Madrid's zone, and the result is read in the device's zone.
		SimpleDateFormat madrid = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		madrid.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
		SimpleDateFormat hora = new SimpleDateFormat("HH:mm");
		Date ahora = new Date();
		Date ayer = new Date(ahora.getTime() - DIA);
		assertEquals("Last updated: Today " + hora.format(ahora),
				conversor.FechaUltimaActualizacion(madrid.format(ahora), "Last updated:", "Today", "Yesterday"));
		assertEquals("Last updated: Yesterday " + hora.format(ayer),
				conversor.FechaUltimaActualizacion(madrid.format(ayer), "Last updated:", "Today", "Yesterday"));

		// Under UTC, half past midnight in Madrid in winter is 23:30 of the day before, neither
		// today nor yesterday, so the full date stays. The default zone is restored in finally.
		TimeZone zona = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			assertEquals("Last updated: 2019-01-14 23:30",
					conversor.FechaUltimaActualizacion("2019-01-15 00:30", "Last updated:", "Today", "Yesterday"));
		} finally {
			TimeZone.setDefault(zona);
		}
		// Text not in the expected form comes back unchanged after the label.
		assertEquals("Last updated: 28/07/2019 19:00",
				conversor.FechaUltimaActualizacion("28/07/2019 19:00", "Last updated:", "Today", "Yesterday"));
	}

	@Test
	public void nombresDeClasificacionYMailotsConocidos() {
		Resources recursos = RuntimeEnvironment.getApplication().getResources();
		assertEquals("Mountains classification", conversor.ConvertirDescripcionClasificacion("MON", recursos));
		assertEquals("Final classification", conversor.ConvertirDescripcionClasificacion("FINAL", recursos));

		// The unknown code is dropped and the others keep their order.
		ArrayList<Mailot> mailots = conversor.ListaMailots(new ArrayList<String>(Arrays.asList("AMA", "XXX", "BLA")));
		assertEquals(2, mailots.size());
		assertEquals(R.drawable.m_ama, mailots.get(0).Imagen);
		assertEquals(R.drawable.m_bla, mailots.get(1).Imagen);
	}

	@Test
	public void logosBanderasYTiposPorCodigo() {
		assertEquals(R.drawable.l_tdf, conversor.ConvertirLogo("TDF19"));
		assertEquals(R.drawable.l_bei, conversor.ConvertirLogo("HAN19"));
		// Unknown codes give 0 instead of a drawable id.
		assertEquals(0, conversor.ConvertirLogo("ZZZ"));
		assertEquals(R.drawable.f_bel_hol, conversor.ConvertirPais("BEL-HOL"));
		assertEquals(0, conversor.ConvertirPais("SLO"));
		assertEquals(R.drawable.per_cri, conversor.ConvertirTipoEtapa("CRE"));
		assertEquals(0, conversor.ConvertirTipoEtapa("DES"));
	}
}
