/*
 * Fetches a JSON array of races from a server off the UI thread, turns each record into a Carrera
 * and lists the ones a date filter accepts, with a spinner that switches between current races and
 * races of one start year. onCreate builds the layout, the ad and the spinner entries, then starts
 * CargarDatosBD. Its background step only stores the response in datos. onPostExecute, on the UI
 * thread, parses datos into CarrerasWT, fills CarrerasWTActuales, binds the list and attaches the
 * click and spinner listeners. ComprobarListaVacia then swaps the list for an empty-state panel
 * when CarrerasWTActuales is empty.
 */
package com.lanbero.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanbero.clases.Carrera;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The full parsed list and the shown subset are fields, so the spinner listener created inside the
 * task can refilter them without fetching again.
 */
public class MainActivity extends Activity {

	
	/**
	 * Every record parsed from the server response, in response order; it is filled once in
	 * onPostExecute and after that is only read by the filters.
	 */
	private ArrayList<Carrera> CarrerasWT = new ArrayList<Carrera>();
    /**
     * Null until doInBackground assigns it; onPostExecute treats a null or empty array the same
     * way as a failed fetch.
     */
    private JSONArray datos;
    /**
     * The subset currently bound to the list. Each spinner branch clears and refills this same
     * list before binding a new adapter to it, and ComprobarListaVacia checks its size to choose
     * between the list and the empty panel.
     */
    ArrayList<Carrera> CarrerasWTActuales = new ArrayList<Carrera>();
    private Spinner combo;
    private Context context;
    /**
     * Supplies the two filter predicates; onPostExecute replaces it with a new instance before the
     * first filtering.
     */
    private Conversores conversor = new Conversores ();
    /**
     * Intent extra keys used by the item click handler: race code, race name, and a "Si"/"No" flag
     * that is "Si" when the race has no end date.
     */
    public final static String EXTRA_CARRERA = "CARRERA_SELECCIONADA";
    public final static String EXTRA_NOMBRECARRERA = "CARRERA_SELECCIONADANOMBRE";
    public final static String EXTRA_CARRERAUNDIA = "CARRERA_UNDIA";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Quitar barra de título
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView must come after requestWindowFeature, because Android rejects window
		// features requested once content has been set.
		setContentView(R.layout.activity_main);
		
		// The banner ad loads independently of the race data, with a default request built without
		// extra options.
		AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		
		// context must be set before addItemsOnSpinner, which reads its strings through it.
		context = this;
		combo = (Spinner) findViewById(R.id.spinner_calendario);
		// The spinner entries exist before the data arrives, but no selection listener is attached
		// until onPostExecute, so picking an entry while loading filters nothing.
		addItemsOnSpinner();
		
		// doInBackground ignores the string argument; the task is started once per onCreate.
		new CargarDatosBD().execute(""); 
	}

	/**
	 * Entry order matters: the first entry, current races, is the spinner's default selection and
	 * matches the filter applied to the first list shown. The selection handler matches entries by
	 * their text, not by position, so each entry's text must equal the resource string its branch
	 * compares against.
	 */
	public void addItemsOnSpinner(){
		
	
		 List<String> categorias= new ArrayList<String>();
		 
		 categorias.add(context.getResources().getString(R.string.current_races));
		 categorias.add(context.getResources().getString(R.string.races_2022));
		 categorias.add(context.getResources().getString(R.string.races_2021));
		 categorias.add(context.getResources().getString(R.string.races_2020));
		 categorias.add(context.getResources().getString(R.string.races_2019));
		 categorias.add(context.getResources().getString(R.string.races_2018));
		 categorias.add(context.getResources().getString(R.string.races_2017));
		 categorias.add(context.getResources().getString(R.string.races_2016));
		 categorias.add(context.getResources().getString(R.string.races_2015));
		 categorias.add(context.getResources().getString(R.string.races_2014));
		 categorias.add(context.getResources().getString(R.string.races_2013));
		
		// The same layout serves both the closed spinner and its drop-down rows.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_text, categorias);
		dataAdapter.setDropDownViewResource(R.layout.spinner_text);
		
		combo.setAdapter(dataAdapter);
	}
	
	 /**
	  * The Integer result tells onPostExecute whether the fetch completed (1) or threw (0). The
	  * data itself travels through the datos field, not through the result.
	  */
	 public class CargarDatosBD extends AsyncTask<String, Float, Integer>{
		 
		 /**
		  * Looked up in onPreExecute and reused by the failure branches of onPostExecute.
		  */
		 RelativeLayout pantalla;
		 ProgressBar progressBar;
		 
		 @Override
		 protected void onPreExecute() {
			 
			 pantalla = (RelativeLayout) findViewById(R.id.pantalla);
			 // The screen stays hidden while loading. It is shown again by ComprobarListaVacia, by
			 // the empty-data branch or by the error branch.
			 pantalla.setVisibility(RelativeLayout.INVISIBLE);
			 progressBar = (ProgressBar) findViewById(R.id.progressbar);
			 progressBar.setVisibility(View.VISIBLE);
			
		 }
		
		@Override
		protected Integer doInBackground(String... params) {
	
			try
			{        	 
				// Any exception from the request, of any type, is logged and turns into result 0.
				// A fetch that completes but leaves datos null or empty still yields 1 and is
				// caught by the last branch of onPostExecute.
				Post post = new Post();
				datos = post.getServerData("http://races.example/Carreras.php");
		
			}
			catch (Exception e)
			{
				Log.e("log_tag", "Server Error");
		    	return 0;
			}
			return 1;
		}
		
		    @Override
		    protected void onPostExecute(Integer result) {
                // Three outcomes: the fetch threw (0), data is present, or the fetch completed
                // with null or empty data. The first and last both restore the screen and show the
                // same network toast.
                if(result==0)
                {	
                    Toast.makeText(context,"Data updating error. Please check your network settings.", Toast.LENGTH_SHORT).show();		
                    progressBar.setVisibility(View.INVISIBLE);
                    pantalla.setVisibility(RelativeLayout.VISIBLE);
                }
                else if ((datos != null) && (datos.length() > 0)) 
                {	
				    
                	// Records are parsed one at a time. A record with a missing field or an
                	// unparsable date throws before CarrerasWT.add, so it is skipped whole and the
                	// loop moves on.
                	for (int i = 0; i < datos.length(); i++)
				    { 
                    	
                    	try 
					    {
                    		JSONObject json_data = datos.getJSONObject(i);
                            // Dates are read as year-month-day; for example "2021-05-03" becomes 3
                            // May 2021 at local midnight.
                            SimpleDateFormat FormatoFecha = new SimpleDateFormat("yyyy-MM-dd");
                			final Carrera carrera = new Carrera();

                			carrera.Nombre = json_data.getString("NOMBRE_CAR");
                			carrera.Cod = json_data.getString("COD_CAR");
                			carrera.Pais= json_data.getString("PAIS_CAR");
                			carrera.Habilitada = json_data.getInt("HABILITADA_CAR");
                			carrera.FechaInicio = FormatoFecha.parse(json_data.getString("FECHAINICIO_CAR"));
                			
                			// An end date of "0000-00-00" means none, so FechaFin is left null;
                			// any other value is parsed.
                			if (!json_data.getString("FECHAFIN_CAR").equals("0000-00-00")){
                				carrera.FechaFin = FormatoFecha.parse(json_data.getString("FECHAFIN_CAR"));
                			}else{
                				carrera.FechaFin = null;
                			}
                	
                			CarrerasWT.add(carrera);
                		 
                	}
                	
					    catch (Exception e)
					    {
                            // If there is an error creating or appending to the Object List, the race is skipped.
					    }
				    }
                	
                    final ListView list = (ListView)findViewById(R.id.list);
                    conversor = new Conversores();
                    
                    //Inicialmente se muestran las carreras actuales
                    for(int i = 0; i < CarrerasWT.size(); i++ ) {
        	
        				Carrera carrera = CarrerasWT.get(i);
        				// For the first view, a race is kept when FiltroCarrerasActuales accepts
        				// its start and end dates. FechaFin may be null here.
        				if (conversor.FiltroCarrerasActuales(carrera.FechaInicio, carrera.FechaFin)){
        					CarrerasWTActuales.add(carrera);
        				}
                    }
                    
        			// The adapter is given CarrerasWTActuales itself, the same list the spinner
        			// handler later clears and refills.
        			final CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                    list.setAdapter(adapter);  
                    
                    list.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                                                        
                    		// The item is read back through the list's adapter, so position refers
                    		// to the subset currently shown, not to CarrerasWT.
                    		Carrera itemValue = (Carrera)list.getItemAtPosition(position);
                    		
                    		// Only races with Habilitada equal to 1 open the detail screen; for
                    		// any other value the click does nothing.
                    		if (itemValue.Habilitada == 1){

		                		Intent intent = new Intent(MainActivity.this, CarreraTabsActivity.class);
		                		intent.putExtra(MainActivity.EXTRA_CARRERA, itemValue.Cod);
		                		intent.putExtra(MainActivity.EXTRA_NOMBRECARRERA, itemValue.Nombre);
		                		// Example: a record with FECHAFIN_CAR "0000-00-00" has FechaFin
		                		// null and sends "Si"; a record with a real end date sends "No".
		                		intent.putExtra(MainActivity.EXTRA_CARRERAUNDIA, (itemValue.FechaFin==null ? "Si" : "No"));
		                		startActivity(intent);
                    		}

                    	     
                        }
                	}); 
                    
                    // Attached only once parsing is done, because every branch filters CarrerasWT.
                    combo.setOnItemSelectedListener(new OnItemSelectedListener() {
                    	
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View view,
                        int position, long id) 
                    {		
                            // Branches compare the selected entry's text with the resource
                            // strings, and the first match runs. Each year branch keeps the races
                            // whose start date FiltroCarrerasAno accepts for that year; for
                            // example, the races_2021 entry tests every race against 2021.
                            if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.current_races)))
                            {
                            	CarrerasWTActuales.clear();
                            	for(int i = 0; i < CarrerasWT.size(); i++ )
                                {
                            		if (conversor.FiltroCarrerasActuales(CarrerasWT.get(i).FechaInicio, CarrerasWT.get(i).FechaFin)){
                                		CarrerasWTActuales.add(CarrerasWT.get(i));
                                	}
                                }    		
                            	CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                            	ListView list1 = (ListView)findViewById(R.id.list);
                        		list1.setAdapter(adapter);
                        	}
                            else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2022)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2022)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                            else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2021)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2021)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                            else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2020)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2020)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                            else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2019)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2019)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                        	else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2018)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2018)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                        	else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2019)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2019)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                            else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2017)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2017)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                        	else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2016)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2016)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                        	else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2015)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2015)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                        	else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2014)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2014)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                        	else if(arg0.getItemAtPosition(position).toString().equals(context.getResources().getString(R.string.races_2013)))
                        	{
                        		CarrerasWTActuales.clear();
                                for(int i = 0; i < CarrerasWT.size(); i++ )
                        		 {
                         		   
                        	   		 if (conversor.FiltroCarrerasAno(CarrerasWT.get(i).FechaInicio, 2013)){
                                         CarrerasWTActuales.add(CarrerasWT.get(i));
                                     }
                        		 } 
                         		CarrerasArrayAdapter adapter = new CarrerasArrayAdapter(context, CarrerasWTActuales);
                         		ListView list1 = (ListView)findViewById(R.id.list);
                         		list1.setAdapter(adapter);
                        	}
                            // Runs after every selection, including one that matched no branch. In
                            // that case the previous subset stays and is only rechecked.
                            ComprobarListaVacia();
                        }
                    
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) 
                    {
                    }
                   });
                    // The first empty check; it also hides the progress bar and reveals the screen
                    // on the success path.
                    ComprobarListaVacia();
                }
                else
                {
                	// Reached when the fetch completed but datos is null or holds no records.
                	progressBar.setVisibility(View.INVISIBLE);
                	pantalla.setVisibility(RelativeLayout.VISIBLE);
                	Toast.makeText(context,"Data updating error. Please check your network settings.", Toast.LENGTH_SHORT).show();	
                }
				super.onPostExecute(result);
		   }
	 }; 
	
	/**
	 * Ends the loading state and chooses the visible view from CarrerasWTActuales alone. With zero
	 * races the list is hidden and the panel showing str_sin_carreras appears; otherwise the panel
	 * is hidden. Views are looked up on every call, so it works from any UI-thread code that runs
	 * after setContentView.
	 */
	public void ComprobarListaVacia(){
        
        final ListView list = (ListView)findViewById(R.id.list);
        RelativeLayout layoutSin = (RelativeLayout) findViewById(R.id.sin_carreras);
        TextView textoSin = (TextView) findViewById(R.id.nombre_sin_carreras);
        textoSin.setText(R.string.str_sin_carreras);	
    	RelativeLayout pantalla = (RelativeLayout) findViewById(R.id.pantalla);
     	ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
    	progressBar.setVisibility(View.INVISIBLE);
    	pantalla.setVisibility(RelativeLayout.VISIBLE);
    	
        // An empty subset can come from the filter rejecting every race, or from every record
        // being skipped during parsing.
        if (CarrerasWTActuales.size() == 0 ){	
        	list.setVisibility(View.INVISIBLE);
        	layoutSin.setVisibility(View.VISIBLE);
        }else{
        	layoutSin.setVisibility(View.INVISIBLE); 
        	list.setVisibility(View.VISIBLE);
        }
        
        
	}
}
