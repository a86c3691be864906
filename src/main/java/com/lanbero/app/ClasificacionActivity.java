/*
 * Shows one classification of a race as a list. The header carries the race name, logo and a
 * description of the classification type. A background task fetches the rows for that type, turns
 * them into Resultado objects and hands the list to ClasificacionArrayAdapter. The race code, name
 * and type come in as intent extras, and type FINAL is queried as the general classification GEN.
 * Until the task finishes only a progress bar is visible; then the list, a no-data panel or a
 * network error toast appears.
 */
package com.lanbero.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanbero.clases.Resultado;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClasificacionActivity extends Activity {

    /**
     * tipoClas comes from ResultadosActivity.EXTRA_TIPOCLAS. A missing value makes the equals call
     * in doInBackground throw, which the task reports as a server error.
     */
    private String codCarrera, nomCarrera, tipoClas;
    private JSONArray datosResultados;

    private Context context;
    ClasificacionArrayAdapter adapterClasificacion=null;
    /**
     * Filled on the UI thread in onPostExecute and then given to the adapter, which reads from
     * this same list object.
     */
    private  ArrayList<Resultado> Resultados = new ArrayList<Resultado>();
    private TextView cabecera;
    Conversores conversor;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the message from the intent
        Intent intent = getIntent();
        codCarrera = intent.getStringExtra(CarreraTabsActivity.EXTRA_CARRERA);
        tipoClas = intent.getStringExtra(ResultadosActivity.EXTRA_TIPOCLAS);
        nomCarrera = intent.getStringExtra(CarreraTabsActivity.EXTRA_NOMBRECARRERA);

        context = this;

        //ELIMINAR EL TITULO DE LA ACTIVITY
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title feature is requested above because it must precede setContentView.
        setContentView(R.layout.activity_clasificacion);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ImageView iv = (ImageView) findViewById(R.id.logo_carrera);
        TextView tv = (TextView) findViewById(R.id.nombre_carrera);
        conversor = new Conversores();

        tv.setText(nomCarrera);
        iv.setImageResource(conversor.ConvertirLogo(codCarrera));

        cabecera = (TextView) findViewById(R.id.header_clasificacion);
        cabecera.setText(conversor.ConvertirDescripcionClasificacion(tipoClas, context.getResources()));

        // consultar info carrera en nuestro servidor
        new CargarDatosBD().execute("");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_clasificacion, menu);
        return true;
    }


    /**
     * Returns 1 on success and 0 when the fetch threw. The views are looked up in onPreExecute so
     * that onPostExecute can toggle them.
     */
    public class CargarDatosBD extends AsyncTask<String, Float, Integer> {

        ProgressBar progressBar;
        RelativeLayout pantallaResultados;
        RelativeLayout pantallaSinDatos;
        ListView lista;

        @Override
        protected void onPreExecute() {
            //PARA OCULTAR EL CONTENIDO DEL LAYOUT Y QUE NO SE VEA DE FORMA MOMENTÁNEA
            //AL INICIALIZAR LA ACTIVIDAD
            pantallaResultados = (RelativeLayout)findViewById(R.id.pantallaResultados);
            pantallaResultados.setVisibility(View.INVISIBLE);

            progressBar = (ProgressBar)findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);

            // The no-data panel's message is set in advance, so the panel only needs to be made
            // visible if the server returns no rows.
            pantallaSinDatos = (RelativeLayout)findViewById(R.id.sin_datos);
            TextView tv = (TextView) findViewById(R.id.nombre_sin_clasif);
            tv.setText(R.string.str_sin_datos);

            lista = (ListView) findViewById(R.id.list);
        }


        protected Integer doInBackground(String... params) {
            try {
                //OBTENEMOS LOS DATOS DE NUESTRO SERVIDOR
                Post PostObject = new Post();
                // Example: tipoClas "FINAL" queries TipoClasificacion=GEN, while any other value,
                // such as "MON", is passed through unchanged.
                if (tipoClas.equals("FINAL"))   // Mostramos sólo la clasificacion general
                    datosResultados = PostObject.getServerData("http://server.example/ObtenerResultados.php?CodCarrera=" + codCarrera +"&TipoClasificacion=GEN");
                else
                    datosResultados = PostObject.getServerData("http://server.example/ObtenerResultados.php?CodCarrera=" + codCarrera + "&TipoClasificacion=" + tipoClas);

            }catch(Exception e){
                Log.e("log_tag", "Error del servidor");
                return 0;
            }
            return 1;
        }


        protected void onPostExecute(Integer result){
            if (result != 0) {
                //AÑADIMOS LOS REGISTROS DE NUESTRA BD A UN ARRAY DE RESULTADOS
                if (datosResultados != null && datosResultados.length()>1) {
                    JSONObject json_data = null;

                    //GUARDAMOS EN UN ARRAY LOS DATOS DE OBJETOS JSON
                    //EMPIEZA EN 1 PORQUE LA POSICION 0 TIENE LOS MENSAJES
                    for (int i = 1; i < datosResultados.length(); i++) {
                        // Each record is parsed in its own try, and the Resultado is only added
                        // after every field was read. A record with a missing key is dropped while
                        // the rest still appear.
                        try {
                            json_data = (JSONObject) datosResultados.get(i);
                            Resultado clas = new Resultado();

                            // POSICION_RES must parse as an int, otherwise getInt throws and the
                            // record is dropped.
                            clas.Posicion = json_data.getInt("POSICION_RES");
                            clas.Nombre = json_data.getString("NOMBRE_RES");
                            clas.Apellido = json_data.getString("APELLIDO_RES");
                            clas.Equipo = json_data.getString("EQUIPO_RES");
                            clas.TiempoPuntos = json_data.getString("TIEMPOPUNTOS_RES");
                            clas.Tipo = json_data.getString("TIPORESULTADO_RES");
                            clas.Pais = json_data.getString("PAIS_RES");

                            //PINTAMOS LA FECHA DE ACTUALIZACIÓN
                            if (clas.Posicion == 1 && !json_data.getString("FECHAACTUALIZACION_RES").equals("null")) {
                                // The update date is taken only from the record at position 1. If
                                // that record has no date, the field keeps its layout text.
                                TextView fecha = (TextView) findViewById(R.id.fecha_actualizacion);
                                // Conversores builds the shown text from the raw date and the
                                // localized words for last updated, today and yesterday.
                                fecha.setText(conversor.FechaUltimaActualizacion(json_data.getString("FECHAACTUALIZACION_RES"),getResources().getString(R.string.last_updated),getResources().getString(R.string.today),getResources().getString(R.string.yesterday)));
                            }

                            Resultados.add(clas);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ListView list = (ListView) findViewById(R.id.list);
                    // The adapter is created after all records are parsed, so rows appear in the
                    // order the server sent them.
                    adapterClasificacion = new ClasificacionArrayAdapter(context,Resultados);
                    list.setAdapter(adapterClasificacion);

                    pantallaResultados.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);

                }else{  // NO MOSTRAMOS DATOS
                    // With no rows, the container is shown but the list is hidden and the no-data
                    // panel is revealed in its place.
                    pantallaResultados.setVisibility(View.VISIBLE);
                    lista.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    pantallaSinDatos.setVisibility(View.VISIBLE);
                }
            }else{
                // código de error del servidor
                Toast.makeText(context, "Data updating error. Please check your network settings.", Toast.LENGTH_SHORT).show();
                // On failure the container is shown with an empty list, so the spinner does not
                // stay on screen.
                pantallaResultados.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            super.onPostExecute(result);
        }

    }



}
