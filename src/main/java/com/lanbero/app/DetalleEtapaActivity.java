/*
 * Shows one stage of a race: the race name and logo, the stage profile image, its name and
 * description and, for multi-day races, a classification list. onCreate reads the stage fields
 * from the Intent extras built by EtapasActivity, fills the header and starts CargarDatosBD. That
 * task hides the profile pane behind a progress bar and fetches the result rows on a background
 * thread. Back on the UI thread it loads the profile image, fills the list and wires a button that
 * swaps between the profile and results panes, then reveals the screen.
 */
package com.lanbero.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbero.clases.Resultado;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Pantalla Detalle Etapa
// -----------------------
public class DetalleEtapaActivity extends Activity {
	
	// Variables
	private String codCarrera;
	/**
	 * Stage number from the extras. It defaults to 0 when the extra is missing and becomes part of
	 * the profile image file name.
	 */
	private int numEtapa;

	private String nomCarrera;
	private String codEtapa;
	/**
	 * Written by doInBackground and read by onPostExecute, which AsyncTask runs afterwards on the
	 * UI thread. Element 0 is never turned into a result row.
	 */
	private JSONArray datosResultados = null;
	
	/**
	 * Rows for the classification list. The adapter is given this same list.
	 */
	private ArrayList<Resultado> Resultados = new ArrayList<Resultado>();
	
	private Context context;
	
	private String descEtapa;
	private String nomEtapa;
	/**
	 * Compared against the literal text "No"; the results list is built only on that value.
	 */
	private String carreraUnDia;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		codCarrera = i.getStringExtra(EtapasActivity.EXTRA_CARRERA);
		numEtapa = i.getIntExtra(EtapasActivity.EXTRA_POSETAPA,0);
		descEtapa = i.getStringExtra(EtapasActivity.EXTRA_DESCETAPA);
		nomEtapa = i.getStringExtra(EtapasActivity.EXTRA_NOMBREETAPA);
		codEtapa = i.getStringExtra(EtapasActivity.EXTRA_CODETAPA);
		nomCarrera = i.getStringExtra(EtapasActivity.EXTRA_NOMBRECARRERA);
		carreraUnDia = i.getStringExtra(EtapasActivity.EXTRA_CARRERAUNDIA);
		
		context = this;

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detalle_etapa);

		ImageView logo = (ImageView) findViewById(R.id.logo_carrera);
		TextView nombreCarrera = (TextView) findViewById(R.id.nombre_carrera);
		
		Conversores conversor = new Conversores();
		
		nombreCarrera.setText(nomCarrera);
		logo.setImageResource(conversor.ConvertirLogo(codCarrera));
		
		Button resultados = (Button) findViewById(R.id.btnResultados);
		resultados.setText(R.string.results);
		
		TextView header = (TextView) findViewById(R.id.header_clasificacion);
		header.setText(R.string.clasifEtapa);

		// The string argument is never read; doInBackground builds its request from codEtapa.
		new CargarDatosBD().execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_detalle_etapa, menu);
        return true;
	}

	public class CargarDatosBD extends AsyncTask<String, Float, String> {
	
		RelativeLayout pantallaDetalleEtapa;
		ProgressBar progressBar;
		
		@Override
	    protected void onPreExecute() {
	        // This is the same pane as pantallaPerfil in onPostExecute. It stays hidden while
	        // loading and is shown again at the end, so the profile is the first pane the user
	        // sees.
	        pantallaDetalleEtapa = (RelativeLayout) findViewById(R.id.pantallaPerfil);
	        pantallaDetalleEtapa.setVisibility(View.INVISIBLE);
	        progressBar = (ProgressBar) findViewById(R.id.progressbar);
	        progressBar.setVisibility(View.VISIBLE);
		}
		
			
		@Override
		protected String doInBackground(String... urls) {
	        
	    	Post post = new Post();
			// Runs off the UI thread. The reply is stored in the outer field because the task's
			// return value carries the image address instead.
			datosResultados = post.getServerData("http://racedata.example/ObtenerResultadosEtapa.php?CodEtapa=" + codEtapa);
	    	
	    	// Construir la URL de la imagen del perfil de la etapa:
	    	String imagenEtapa = "http://racedata.example/etapas/" + codCarrera.toLowerCase() + "/" + codCarrera.toLowerCase() + "_" + numEtapa + ".jpg";
	    	
	    	// The image sits in a folder named after the lowercased race code, in a file named
	    	// code_number.jpg. For example, code ABC and stage 3 give abc/abc_3.jpg.
	    	return imagenEtapa;
		}
	
		@Override
	    protected void onPostExecute(String url) {
	    	// Cargar imagen del perfil de la etapa
			final WebView imagenPerfil = (WebView) findViewById(R.id.imagen_perfil);
	        imagenPerfil.loadUrl(url);
	        imagenPerfil.getSettings().setBuiltInZoomControls(true);
	        imagenPerfil.getSettings().setUseWideViewPort(true);
	        // Scale 1 together with a wide viewport opens the image zoomed out, and the built-in
	        // controls let the user zoom into it.
	        imagenPerfil.setInitialScale(1);
	        
	        // Cargar resultados si existen
	        if (datosResultados != null && datosResultados.length()>1 && carreraUnDia.equals("No")) {
	        	// Cargar ListView
	        	for (int i=1; i<datosResultados.length(); i++){
	                // The loop starts at 1, so a reply with exactly one element has no rows to
	                // show. That is why the guard above asks for more than one.
	                JSONObject c;
					try {
						c = (JSONObject) datosResultados.get(i);
						Resultado resultado = new Resultado();
				        
				        resultado.Posicion = c.getInt("POSICION_REE");
				        resultado.Nombre = c.getString("NOMBRE_REE");
				        resultado.Apellido = c.getString("APELLIDO_REE");
				        resultado.Equipo = c.getString("EQUIPO_REE");
				        resultado.TiempoPuntos = c.getString("TIEMPOPUNTOS_REE");
				        resultado.Pais = c.getString("PAIS_REE");
				        
				        Resultados.add(resultado);
	
					} catch (JSONException e) {
						// A row with a missing or mistyped key is skipped and the loop goes on, so
						// the list can hold fewer rows than the array has elements after index 0.
						e.printStackTrace();
					}
	        	}
	        	 
	        	final ListView listView = (ListView) findViewById(R.id.list);
	        	listView.setAdapter(new ClasificacionArrayAdapter(context,Resultados));
	        	
	        	// Control pantallas
	        	final RelativeLayout pantallaPerfil = (RelativeLayout) findViewById(R.id.pantallaPerfil);
	        	final RelativeLayout pantallaResultados = (RelativeLayout) findViewById(R.id.pantallaResultados);
	        	final Button botonResultados = (Button) findViewById(R.id.btnResultados);
	        	// The toggle button is made visible only on this path. Stages without results and
	        	// one-day races give no way to reach the results pane.
	        	botonResultados.setVisibility(View.VISIBLE);
	        	botonResultados.setOnClickListener(new View.OnClickListener() {
	        		 public void onClick(View button) {
	        			 // The button label doubles as the toggle state. While it reads the
	        			 // results string the profile is showing, so a click shows the results and
	        			 // relabels the button with the profile string; any other label swaps
	        			 // back.
	        			 if (botonResultados.getText().equals(context.getResources().getString(R.string.results))) {
	        				 pantallaResultados.setVisibility(View.VISIBLE);
	        				 pantallaPerfil.setVisibility(View.INVISIBLE);
	        				 ((Button) button).setText(R.string.profile);
	        			 } else {
	        				 pantallaResultados.setVisibility(View.INVISIBLE);
	        				 pantallaPerfil.setVisibility(View.VISIBLE);
	        				 ((Button) button).setText(R.string.results);
	        			 }

	        		 }
	        	});
	        }
	        
	        // Rellenar datos
	        if (!(descEtapa.equals("null"))) {
	        	// Reached only when the description is not the literal text "null". The stage name
	        	// below follows the same rule.
	        	TextView textoDescripcion = (TextView) findViewById(R.id.text_descripcion);
	        	textoDescripcion.setText(descEtapa);	            
	        }
	        
	        if (!(nomEtapa.equals("null"))) {
	        	TextView textoNombreEtapa = (TextView) findViewById(R.id.text_nometapa);
	        	textoNombreEtapa.setText(nomEtapa);	      	        
	        }
	        
	        // Runs whether or not any results were found, and undoes the hiding done in
	        // onPreExecute.
	        pantallaDetalleEtapa.setVisibility(View.VISIBLE);
	        progressBar.setVisibility(View.INVISIBLE);
	        
	    }
	}
}
