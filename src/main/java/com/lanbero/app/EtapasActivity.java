/*
 * Lists the stages of one race and opens DetalleEtapaActivity for a chosen stage. onCreate reads
 * the race code, name and one-day flag from the extras, requests an ad banner and starts
 * CargarDatosBD. The task hides the list behind a progress bar and fetches stage rows on a
 * background thread. On the UI thread it turns the rows into Etapa objects, binds them through
 * EtapasArrayAdapter, scrolls to today's stage and installs a click handler. A failed request
 * shows a toast, and a reply with no rows replaces the whole layout with a no-data screen.
 */
package com.lanbero.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanbero.clases.Etapa;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Pantalla Listado Etapas
// ------------------------
public class EtapasActivity extends Activity {
	/**
	 * Extra keys shared with DetalleEtapaActivity, which reads them through these same constants.
	 * The Intent built on a click carries all seven.
	 */
	public final static String EXTRA_CARRERA = "CARRERA_SELECCIONADA";
	public final static String EXTRA_NOMBRECARRERA = "CARRERA_SELECCIONADANOMBRE";
	public final static String EXTRA_POSETAPA = "POSICION_ETAPA_SELECCIONADA";
	public final static String EXTRA_DESCETAPA = "DESCRIPCION_ETAPA_SELECCIONADA";
	public final static String EXTRA_NOMBREETAPA = "NOMBRE_ETAPA_SELECCIONADA";
	public final static String EXTRA_CODETAPA = "COD_ETAPA_SELECCIONADA";
	public final static String EXTRA_CARRERAUNDIA = "CARRERA_UNDIA";
	
	private String codCarrera;
	private String nomCarrera;
	
	private Context context;
	
	/**
	 * Written by doInBackground and read by onPostExecute. Element 0 is skipped wherever stage
	 * rows are read.
	 */
	private JSONArray datosEtapas = null;
	
	private String carreraUnDia;
	
	/**
	 * Backing list for the adapter. The click handler indexes it by list position, which matches
	 * because the adapter holds this same list.
	 */
	private ArrayList<Etapa> Etapas = new ArrayList<Etapa>();
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		codCarrera = i.getStringExtra(EXTRA_CARRERA);
		nomCarrera = i.getStringExtra(EXTRA_NOMBRECARRERA);
		carreraUnDia = i.getStringExtra(EXTRA_CARRERAUNDIA);
		
		context = this;
		
		setContentView(R.layout.activity_etapas);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
		
		// The argument is ignored; the request is built from codCarrera.
		new CargarDatosBD().execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_etapas, menu);
        return true;
	}

	public class CargarDatosBD extends AsyncTask<String, Float, Integer> {
		
		ListView pantallaEtapas;
		ProgressBar progressBar;

		@Override
		protected void onPreExecute() {
		    pantallaEtapas = (ListView) findViewById(R.id.list);
		    pantallaEtapas.setVisibility(View.INVISIBLE);
		    progressBar = (ProgressBar) findViewById(R.id.progressbar);
		    progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(String... urls) {
		    try {
		    	Post post = new Post();
		    	// Any exception makes the task return 0, which onPostExecute turns into a toast. A
		    	// result of 1 means only that the call returned, possibly with no rows.
		    	datosEtapas = post.getServerData("http://racedata.example/ObtenerEtapas.php?CodCarrera=" + codCarrera);
		    } catch (Exception e) { Log.e("log_tag", "Error del servidor"); return 0; }

		    return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
		    if (result==0) {
		    	Toast.makeText(context, "Data updating error. Please check your network settings.", Toast.LENGTH_SHORT).show();
		    	// On error the list is shown empty instead of being replaced by the no-data
		    	// layout.
		    	pantallaEtapas.setVisibility(View.VISIBLE);
		    	progressBar.setVisibility(View.INVISIBLE);
		    } else {
		    	
		    	// Añadir etapas al ArrayList
		    	SimpleDateFormat fechaDatos=new SimpleDateFormat("yyyy-MM-dd");
		    	// Index 0 is never read as a stage, so more than one element is required. A null
		    	// reply, or one with at most one element, goes to the no-data branch.
		    	if (datosEtapas != null && datosEtapas.length()>1) {
		        for (int i=1; i<datosEtapas.length(); i++){
		                JSONObject c;
						try {
							c = (JSONObject) datosEtapas.get(i);
							Etapa etapa = new Etapa();
					        
					        etapa.Nombre = c.getString("NOMBRE_ETP");
					        etapa.Numero = c.getInt("NUMERO_ETP");
					        etapa.Tipo = c.getString("TIPO_ETP");
					        etapa.Km = c.getString("KM_ETP");
					        
					        // Para la descripcion obtenemos la descripcion en el idioma del dispositivo, pero no traducible (idioma ingles).
					        String locale = context.getResources().getConfiguration().locale.toString();
							// Device locales starting with es, eu, ca or gl read DESCRIPCION_ETP,
							// and every other locale reads DESCRIPCIONING_ETP. Only the prefix is
							// tested, so es_MX counts as the first group.
							if (!locale.startsWith("es") && !locale.startsWith("eu") && !locale.startsWith("ca") && !locale.startsWith("gl")) {
					        	etapa.Descripcion =  c.getString("DESCRIPCIONING_ETP");
							} else {
								etapa.Descripcion =  c.getString("DESCRIPCION_ETP");
							}

					        
					        // A parse failure here, or a bad field earlier, drops the stage. The
					        // add comes last, so no half-filled stage is ever stored.
					        etapa.Fecha = fechaDatos.parse(c.getString("FECHA_ETP"));
					        // A value of 1 makes the row open the detail screen; the adapter greys
					        // out rows with 0.
					        etapa.Habilitada = c.getInt("PERFIL_ETP");
					        etapa.CodEtapa = c.getString("CODETAPA_ETP");
					        
					        Etapas.add(etapa);
		
						} catch (JSONException e) {
							Log.e("log_tag", "Error al parsear los atributos del JSON");
							e.printStackTrace();
						} catch (ParseException e) {
							Log.e("log_tag", "Error al parsear la fecha de carrera");
							e.printStackTrace();
						}
		        	}
		    	} else {
		    		pantallaEtapas.setVisibility(View.INVISIBLE);
		    		progressBar.setVisibility(View.INVISIBLE);
		    		// Replaces the whole content view, so the list and progress bar are no longer
		    		// on screen.
		    		setContentView(R.layout.sin_datos);
		    	}
		    	
		    	if (datosEtapas != null && datosEtapas.length()>1) {
		    		// Cargar ListView
			    	final ListView listView = (ListView) findViewById(R.id.list);
	
			        listView.setAdapter(new EtapasArrayAdapter(context,Etapas));
			        
			      //Colocar el selector en la etapa de hoy
					int i = 0;
			        // Today is built as year-month-day text and parsed with the same pattern as
			        // the stage dates, so both fall at midnight and can be compared with equals.
			        // The month is MONTH + 1 because Calendar counts months from 0. Unpadded
			        // numbers still parse, since the fields are separated by dashes.
			        Calendar cal = Calendar.getInstance();
			     // Calendar.MONTH empieza en 0
			        String fecha =  cal.get(Calendar.YEAR) + "-" +  (cal.get(Calendar.MONTH) + 1) + "-" +  cal.get(Calendar.DAY_OF_MONTH);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = null;
					try {
						date = sdf.parse(fecha);
					} catch (ParseException e) {
						e.printStackTrace();
					}
			        // The loop does not stop at a match. If several stages share today's date, the
			        // last one ends up selected.
			        for (Etapa etapa : Etapas) {
			        	 if (etapa.Fecha.equals(date)) {
			        		 listView.setSelection(i);	 	 
			        	 }
			        	 i++;
			        }
			       
			        
			        // ListView OnClickListener
			        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			             public void onItemClick(AdapterView<?> parent, final View view,
			                int position, long id) {
			               Etapa etapa = (Etapa) parent.getItemAtPosition(position);
			               // A click on a stage whose Habilitada is not 1 does nothing.
			               if (etapa.Habilitada == 1) {		        			   
			            	   // Llamar a la siguiente activity
			            	   Intent intent = new Intent(EtapasActivity.this, DetalleEtapaActivity.class);
			            	   
			            	   intent.putExtra(EXTRA_CARRERA, codCarrera);
			            	   // Etapas.get(position) is the same object as etapa above. Its name
			            	   // may already carry the adapter's rest-day or time-trial rewrite.
			            	   intent.putExtra(EXTRA_POSETAPA, Etapas.get(position).Numero);
			            	   intent.putExtra(EXTRA_DESCETAPA, Etapas.get(position).Descripcion);
			            	   intent.putExtra(EXTRA_NOMBREETAPA, Etapas.get(position).Nombre);
			            	   intent.putExtra(EXTRA_CODETAPA, Etapas.get(position).CodEtapa);
			            	   intent.putExtra(EXTRA_NOMBRECARRERA, nomCarrera);
			            	   intent.putExtra(EXTRA_CARRERAUNDIA, carreraUnDia);
			            	   
							   startActivity(intent);
			            	   
			               }  
			             }
			        });
		        }
		    }
		    
		    // The list is revealed here when data arrived, and by the error branch above. The
		    // no-data branch leaves it hidden.
		    if (datosEtapas != null && datosEtapas.length()>1) {
		    	pantallaEtapas.setVisibility(View.VISIBLE);
		    	progressBar.setVisibility(View.INVISIBLE);
		    }
		    
		    super.onPostExecute(result);
		}
	}	
}
