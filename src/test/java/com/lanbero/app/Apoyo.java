/*
 * Base for the activity tests. Before each test it starts the local race server once, routes HTTP
 * through it as the proxy and queues AsyncTask work on a paused executor. cargar then drains that
 * work, and the helpers open activities, switch tabs, and read text, images and started intents.
 */
package com.lanbero.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import stubs.ServidorCarreras;

/**
 * Runs the app's activities against the stand-in race server, reached as the HTTP proxy, with
 * the real TabHost and LocalActivityManager of the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Apoyo.TabHostReal.class, Apoyo.TabSpecReal.class, Apoyo.SinSandbox.class})
public abstract class Apoyo {
	// Static, so one server on a free port serves every test in the JVM.
	static HttpServer servidor;
	private final PausedExecutorService ejecutor = new PausedExecutorService();

	@Implements(TabHost.class)
	public static class TabHostReal extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecReal {
	}

	// Makes the sandbox check say no for every intent, so starting activities takes the normal
	// path.
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SinSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Before
	public void arrancarServidor() throws IOException {
		if (servidor == null) {
			servidor = ServidorCarreras.iniciar(0, Paths.get("stubs/data"));
		}
		// Set again before each test, since some tests point the proxy at another port.
		apuntarProxy(servidor.getAddress().getPort());
		ShadowPausedAsyncTask.overrideExecutor(ejecutor);
	}

	static void apuntarProxy(int puerto) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(puerto));
	}

	/** Runs the pending loads and their results on the main thread until nothing is left. */
	void cargar() {
		// Each round idles the main looper, which hands finished loads their results and lets them
		// start new tasks, then runs the queued background work. The loop stops once a round runs
		// no task, and the last idle empties the main queue.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (ejecutor.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T abrir(Class<T> clase, Intent intent) {
		T actividad = Robolectric.buildActivity(clase, intent).setup().get();
		cargar();
		return actividad;
	}

	/** Opens the race tabs with the extras that the race calendar puts. */
	CarreraTabsActivity abrirPestanas(String codigo, String nombre, String unDia) {
		return abrir(CarreraTabsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarreraTabsActivity.class)
				.putExtra(MainActivity.EXTRA_CARRERA, codigo)
				.putExtra(MainActivity.EXTRA_NOMBRECARRERA, nombre)
				.putExtra(MainActivity.EXTRA_CARRERAUNDIA, unDia));
	}

	/** Switches the tabs to one tab and returns its activity once loaded. */
	Activity pestana(CarreraTabsActivity carrera, int indice) {
		TabHost pestanas = carrera.findViewById(android.R.id.tabhost);
		pestanas.setCurrentTab(indice);
		cargar();
		// The TabHost keeps its child activities in a private manager. It is read here by
		// reflection to find the activity under the current tab's tag.
		LocalActivityManager gestor = ReflectionHelpers.getField(pestanas, "mLocalActivityManager");
		return gestor.getActivity(pestanas.getCurrentTabTag());
	}

	static String texto(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	static View fila(ListView lista, int posicion) {
		// A null convertView makes the adapter build a fresh row.
		return lista.getAdapter().getView(posicion, null, lista);
	}

	static int imagen(View vista, int id) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) vista.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The text of the sin_datos screen that replaced the activity's layout. */
	static String textoSinDatos(Activity actividad) {
		return ((TextView) ((ViewGroup) shadowOf(actividad).getContentView()).getChildAt(0)).getText().toString();
	}

	static Intent siguiente() {
		// Returns null when no activity was started, which tests check after taps that should do
		// nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
