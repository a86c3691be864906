package com.lanbero.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanbero.clases.Corredor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the start list as one section per team, with that team's riders ordered by dorsal.
 */
public class StartlistActivity extends Activity {
	private Context context;
	private String codCarrera;
	private JSONArray datosStartlist = null;
	private JSONArray datosCorredores = null;
	private JSONArray datosEquipos = null;
	private ArrayList<Corredor> CorredoresSL = new ArrayList<Corredor>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Recogemos el codigo de la carrera del intent recibido
		Intent intent = getIntent();
		codCarrera = intent.getStringExtra(CarreraTabsActivity.EXTRA_CARRERA);
		context = this;

		setContentView(R.layout.activity_startlist);
		// Banner inferior
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		new CargarDatosBD().execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_carrera, menu);
		return true;
	}

	/*
	 * Esta clase sirve para ordenar los corredores alfabeticamente por
	 * apellidos
	 */
	public class CustomComparatorNombre implements Comparator<Corredor> {
		@Override
		public int compare(Corredor o1, Corredor o2) {
			return o1.Apellido.compareTo(o2.Apellido);
		}
	}

	/*
	 * Esta clase sirve para ordenar los corredores por su dorsal
	 */
	public class CustomComparatorDorsal implements Comparator<Corredor> {
		@Override
		public int compare(Corredor o1, Corredor o2) {
			// Sorts ascending by dorsal. Riders without a dorsal (0) come first.
			return o1.Dorsal - o2.Dorsal;
		}
	}

	/*
	 * Esta clase sirve para ordenar los corredores por equipos
	 */
	public class CustomComparatorCorredorEquipo implements Comparator<Corredor> {
		@Override
		public int compare(Corredor o1, Corredor o2) {
			return o1.Equipo.compareTo(o2.Equipo);
		}
	}

	public class CargarDatosBD extends AsyncTask<String, Float, Integer> {
		ListView pantallaStartlist;
		ProgressBar progressBar;

		protected void onPreExecute() {
			pantallaStartlist = (ListView) findViewById(R.id.list);
			pantallaStartlist.setVisibility(View.INVISIBLE);
			progressBar = (ProgressBar) findViewById(R.id.progressbar);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			try {
				// ************************************
				// Get data from JSON db
				// ************************************
				Post p = new Post();
				// The three requests run in sequence. A request that fails leaves its array null.
				String url1 = "http://racefeed.example/ObtenerStartlist.php?CodCarrera=" + codCarrera;
				datosStartlist = p.getServerData(url1);
				String url2 = "http://racefeed.example/Corredores.php";
				datosCorredores = p.getServerData(url2);
				String url3 = "http://racefeed.example/Equipos.php";
				datosEquipos = p.getServerData(url3);
			} catch (Exception e1) {
				Log.e("log_tag", "Error del servidor");
				return 0;
			}

			return 1;
		}

		protected void onPostExecute(Integer resultado) {

			// -------------------------------------
			// ERROR DE CONEXION CON SERVIDOR BD
			if (resultado == 0) {
				Toast toast = Toast.makeText(context, "Data updating error. Please check your network settings.",
						Toast.LENGTH_SHORT);
				toast.show();
				pantallaStartlist.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}
			// ----------------------------------------------------------------------------
			// NO SE HAN RECIBIDO DATOS POR PROBLEMA AL COGER LOS DATOS DEL
			// SERVIDOR
			else if (datosStartlist == null || !(datosStartlist.length() > 1) || datosCorredores == null || datosEquipos == null) {
				// Esconder la lista y la barra de progreso y mostrar la
				// pantalla sin datos.
				pantallaStartlist.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				// Replacing the layout here is why the reveal at the end checks the start list
				// again; after this branch it only touches the replaced views.
				setContentView(R.layout.sin_datos);
			}
			// ---------------------------------------------------------------------------------------
			// PROCESAR RESULTADOS DE LA STARTLIST
			else {
				// Insertar corredores en formato Corredor a partir del JSON de
				// Startlist y
				// Corredores
				for (int i = 1; i < datosStartlist.length(); i++) {
					int IdCorredor = 0;
					String FechaUltimaActualizacion = "";
					/*************** RECOGER DATOS DE LA STARTLIST ****************/
					try {
						JSONObject filaStartlist = (JSONObject) datosStartlist.get(i);
						IdCorredor = filaStartlist.getInt("CODCORREDOR_STL");
						// org.json returns the text "null" for a JSON null, so this comparison
						// detects a missing date.
						if (!filaStartlist.getString("FECHAACTUALIZACION_STL").equals("null")) {
							FechaUltimaActualizacion = filaStartlist.getString("FECHAACTUALIZACION_STL");
							Conversores conversor = new Conversores();
							FechaUltimaActualizacion = conversor.FechaUltimaActualizacion(FechaUltimaActualizacion,
									getResources().getString(R.string.last_updated),
									getResources().getString(R.string.today), getResources().getString(R.string.yesterday));
							TextView texto = (TextView) findViewById(R.id.fecha_actualizacion_stl);
							// Every row with a date rewrites this label, so the last such row
							// wins.
							texto.setText(FechaUltimaActualizacion);
						}
						/*************** RECOGER DATOS DEL CORREDOR ****************/
						for (int j = 1; j < datosCorredores.length(); j++) {
							JSONObject filaCorredor = (JSONObject) datosCorredores.get(j);
							// The first matching rider is taken. A start-list entry with no
							// matching rider is dropped.
							if (filaCorredor.getInt("ID_COR") == IdCorredor) {
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
								Corredor corredor = new Corredor();
								corredor.Nombre = filaCorredor.getString("NOMBRE_COR");
								corredor.Apellido = filaCorredor.getString("APELLIDO_COR");
								corredor.Pais = filaCorredor.getString("PAIS_COR");
								corredor.Equipo = filaCorredor.getString("EQUIPO_COR");
								// optInt yields 0 when the dorsal is missing, and 0 is treated as
								// "no dorsal" when sorting.
								corredor.Dorsal = filaStartlist.optInt("DORSAL_STL");
								corredor.Abandono = filaStartlist.getInt("ABANDONO_STL");
								// "0000-00-00" marks an unknown birth date, which gives an age of
								// 0.
								if (!filaCorredor.getString("FECHANACIMIENTO_COR").equals("0000-00-00")) {
									Date date = formatter.parse(filaCorredor.getString("FECHANACIMIENTO_COR"));
									Conversores conversor = new Conversores();

									Calendar cal = new GregorianCalendar();
									cal.setTime(date);
									corredor.Edad = conversor.calcularEdad(cal);

								} else
									corredor.Edad = 0;

								CorredoresSL.add(corredor);
								break;
							}
						}
					} catch (JSONException e) {
						Log.e("log_tag", "Error al parsear los atributos del JSON");
						e.printStackTrace();
					} catch (ParseException e) {
						Log.e("log_tag", "Error al parsear la fecha de nacimiento");
						e.printStackTrace();
					}
				}

				// -----------------------------------------
				// Procesar los corredores y buscar por equipo

				StartListArrayAdapter mlistAdapter = new StartListArrayAdapter(context);

				// Holds team codes already turned into sections, so each team appears once.
				// Sections follow the order of each team's first rider in the sorted list.
				List<String> anadidos = new LinkedList<String>();
				// Ordenar primero los corredores atendiendo al dorsal y si estos no
				// tienen entonces por la descripcion del equipo
				if (!CorredoresSL.isEmpty() && CorredoresSL.get(0).Dorsal != 0) {
					Collections.sort(CorredoresSL, new CustomComparatorDorsal());
				} else {
					Collections.sort(CorredoresSL, new CustomComparatorCorredorEquipo());
				}
				for (int i = 0; i < CorredoresSL.size(); i++) {

					if (!anadidos.contains(CorredoresSL.get(i).Equipo)) {
						anadidos.add(CorredoresSL.get(i).Equipo);
						ArrayList<Corredor> CorredoresEquipo = new ArrayList<Corredor>();

						// Buscar todos los corredores del mismo equipo, ya estan
						// ordenados
						for (int j = 0; j < CorredoresSL.size(); j++) {
							if (CorredoresSL.get(j).Equipo.equals(CorredoresSL.get(i).Equipo)) {
								// The copies leave out Equipo and Edad.
								Corredor corredor = new Corredor();
								corredor.Nombre = CorredoresSL.get(j).Nombre;
								corredor.Apellido = CorredoresSL.get(j).Apellido;
								corredor.Dorsal = CorredoresSL.get(j).Dorsal;
								corredor.Pais = CorredoresSL.get(j).Pais;
								corredor.Abandono = CorredoresSL.get(j).Abandono;
								CorredoresEquipo.add(corredor);
							}
						}

						// Recoger el nombre del equipo
						for (int k = 0; k < datosEquipos.length(); k++) {
							try {
								JSONObject equipoFila = (JSONObject) datosEquipos.get(k);
								if (equipoFila.getString("COD_EQU").equals(CorredoresSL.get(i).Equipo)) {
									// Collections.sort is stable, so riders with equal dorsals
									// keep surname order. For example, when all dorsals are 0 the
									// section ends up sorted by surname.
									Collections.sort(CorredoresEquipo, new CustomComparatorNombre());
									Collections.sort(CorredoresEquipo, new CustomComparatorDorsal());

									mlistAdapter.addSection(equipoFila.getString("NOMBRE_EQU"),
											new CorredoresAdapter(context, CorredoresEquipo));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

				}

				ListView list = (ListView) findViewById(R.id.list);
				list.setAdapter(mlistAdapter);

			}

			// The views are revealed here when the start list arrived, and by the error branch above.
			if (datosStartlist != null && datosStartlist.length() > 1) {
				// Visualizar la pantalla de resultados y esconder barra
				// progreso.
				pantallaStartlist.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}

			super.onPostExecute(resultado);
		}
	}
}
