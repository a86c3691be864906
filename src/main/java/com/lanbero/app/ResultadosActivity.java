package com.lanbero.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanbero.clases.Mailot;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one button per available classification of a race and opens ClasificacionActivity with the
 * chosen type. The race row is loaded off the UI thread.
 */
public class ResultadosActivity extends Activity {
	public final static String EXTRA_CARRERA = "CARRERA_SELECCIONADA";
	public final static String EXTRA_TIPOCLAS = "TIPO_CLASIFICACION";
	public final static String EXTRA_NOMBRECARRERA = "CARRERA_SELECCIONADANOMBRE";
	private String codCarrera;
	private String nomCarrera;
	private String carreraUnDia;
	private Context context;
	private JSONArray datosCarrera = null;
	private ArrayList<Mailot> Clasificaciones = new ArrayList<Mailot>();
	public ResultadosArrayAdapter adapterMailots = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Recogemos el codigo y nombre de la carrera del intent recibido
		Intent intent = getIntent();
		codCarrera = intent.getStringExtra(EXTRA_CARRERA);
		nomCarrera = intent.getStringExtra(EXTRA_NOMBRECARRERA);
		// This extra is only consulted when the race yields a single classification.
		carreraUnDia = intent.getStringExtra(CarreraTabsActivity.EXTRA_CARRERAUNDIA);

		context = this;

		setContentView(R.layout.activity_resultados);

		// Banner inferior
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The task must start after setContentView, because onPreExecute looks up views in this
		// layout.
		new CargarDatosBD().execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_resultados, menu);
		return true;
	}

	/**
	 * Returns 1 when the request completes and 0 on any exception. The progress bar covers the
	 * results screen until onPostExecute decides what to show.
	 */
	public class CargarDatosBD extends AsyncTask<String, Float, Integer> {
		RelativeLayout pantallaResultados;
		ProgressBar progressBar;

		protected void onPreExecute() {

			pantallaResultados = (RelativeLayout) findViewById(R.id.pantallaResultados);
			pantallaResultados.setVisibility(View.INVISIBLE);
			progressBar = (ProgressBar) findViewById(R.id.progressbar);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			try {
				// ****************************************
				// Get ALL DATA FOR THIS RACE FROM JSON DB
				// ****************************************
				Post p = new Post();
				String url2 = "http://racefeed.example/SeleccionarCarrera.php?CodCarrera=" + codCarrera;
				// This is written on the background thread and read in onPostExecute on the UI
				// thread.
				datosCarrera = p.getServerData(url2);
			} catch (Exception e1) {
				Log.e("log_tag", "Error del servidor");
				return 0;
			}

			return 1;
		}

		protected void onPostExecute(Integer resultado) {

			if (resultado == 0) {
				Toast toast = Toast.makeText(context, "Data updating error. Please check your network settings.",
						Toast.LENGTH_SHORT);
				toast.show();
				pantallaResultados.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			} else if (datosCarrera != null && datosCarrera.length() > 0) {
				// Creamos el array de clasificaciones

				try {
					// Only the first row is used. Later rows are ignored.
					JSONObject fila = datosCarrera.getJSONObject(0);
					Conversores conversor = new Conversores();

					ArrayList<String> tiposClasificaciones = new ArrayList<String>();

					// Si no esta en la BD su fecha de fin significa que no hay
					// datos de resultados y por tanto no hay clasificaciones.
					if (fila.getString("FECHAFIN_CAR").equals("0000-00-00")) {
						// A race without an end date gets a single entry whose Descripcion is its
						// own code. "MUN" and "MCR" keep theirs, and every other race becomes
						// "MED". The adapter shows the same final-classification text for all
						// three.
						if (codCarrera.equals("MUN")) {
							tiposClasificaciones.add("MUN");
							Clasificaciones = conversor.ListaMailots(tiposClasificaciones);
							Clasificaciones.get(0).Descripcion = "MUN";
						} else if (codCarrera.equals("MCR")) {
							tiposClasificaciones.add("MCR");
							Clasificaciones = conversor.ListaMailots(tiposClasificaciones);
							Clasificaciones.get(0).Descripcion = "MCR";
						} else {
							tiposClasificaciones.add("MED");
							Clasificaciones = conversor.ListaMailots(tiposClasificaciones);
							Clasificaciones.get(0).Descripcion = "MED";
						}
					} else {
						String MailotLider = fila.getString("MLIDER_CAR");
						String MailotMontana = fila.getString("MMONT_CAR");
						String MailotPuntos = fila.getString("MPUNT_CAR");
						String MailotJoven = fila.getString("MJOVEN_CAR");

						// Anadimos a un vector los tipos de clasificaciones
						// que
						// se precisan
						tiposClasificaciones.add(MailotLider);
						tiposClasificaciones.add(MailotMontana);
						tiposClasificaciones.add(MailotPuntos);
						tiposClasificaciones.add(MailotJoven);
						tiposClasificaciones.add("EQU");

						Clasificaciones = conversor.ListaMailots(tiposClasificaciones);

						// These lines assume ListaMailots returns one Mailot per code, in the
						// order given. The Descripcion tags are set by position and serve two
						// purposes: they select the row text in ResultadosArrayAdapter, and they
						// are sent as EXTRA_TIPOCLAS.
						Clasificaciones.get(0).Descripcion = "GEN";
						Clasificaciones.get(1).Descripcion = "MON";
						Clasificaciones.get(2).Descripcion = "PUN";
						Clasificaciones.get(3).Descripcion = "JOV";
						Clasificaciones.get(4).Descripcion = "EQU";
					}

					ListView list = (ListView) findViewById(R.id.listBotones);
					adapterMailots = new ResultadosArrayAdapter(context, Clasificaciones);
					list.setAdapter(adapterMailots);

					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
							// Preparar intent para ir a Clasificacion tras
							// seleccionar un boton
							Intent intent = new Intent(ResultadosActivity.this, ClasificacionActivity.class);

							intent.putExtra(EXTRA_CARRERA, codCarrera);
							intent.putExtra(EXTRA_NOMBRECARRERA, nomCarrera);
							// Si hay mas de 1 clasificacion disponible quiere
							// decir que la carrera
							// tiene varias etapas, poner como tipo el mailot
							// que ha ganado la clasificacion
							if (Clasificaciones.size() > 1) {
								// The position indexes the same list the adapter was built from,
								// so the button order and the tag order match.
								intent.putExtra(EXTRA_TIPOCLAS, Clasificaciones.get(position).Descripcion);
							} else {
								// Si no hay mas de 1 clasificacion disponible
								// hay que ver si se trata
								// de una carrera de un dia o no
								if (carreraUnDia.equals("Si"))
									intent.putExtra(EXTRA_TIPOCLAS, "FINAL");
								else
									intent.putExtra(EXTRA_TIPOCLAS, "GEN");

							}
							// Iniciar la actividad
							startActivity(intent);
						}
					});
					// Visualizar la pantalla de resultados y esconder barra
					// progreso.
					pantallaResultados.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				// Esconder la pantalla de resultados y la barra de
				// progreso y mostrar la pantalla sin datos.
				pantallaResultados.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				// This replaces the whole layout. Views from activity_resultados no longer exist
				// after this call.
				setContentView(R.layout.sin_datos);
			}
			super.onPostExecute(resultado);
		}
	}
}
