/*
 * Shows the preview tab for one race. The race code arrives as an intent extra, and a background
 * task fetches a JSON array plus three images whose URLs are built from that code. The UI-thread
 * completion then fills text views and image views from them. The outer fields datosAnalisis and
 * imagenAnalisis1 to 3 are the hand-off: doInBackground writes them and onPostExecute reads them.
 * The content stays hidden behind a progress bar until loading ends. It is then either shown,
 * replaced by a no-data layout, or revealed empty under a toast when the fetch fails.
 */
package com.lanbero.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalisisActivity extends Activity{

    /**
     * Race code from CarreraTabsActivity.EXTRA_CARRERA. It is used as the query parameter and,
     * lower-cased, as both the folder and the file prefix of the three image URLs. If the extra is
     * missing, the toLowerCase calls in doInBackground throw and the task reports failure.
     */
    private String codCarrera;
    private Context context;
    /**
     * Array returned by the server. Only the element at index 1 is read, and an array of length 1
     * or less is treated as having no preview data.
     */
    private JSONArray datosAnalisis;
    /**
     * Bitmaps for the main, winners and favourites image views. Each one stays null when its
     * download or decode fails, and that view is then left without an image.
     */
    private Bitmap imagenAnalisis1, imagenAnalisis2, imagenAnalisis3;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the message from the intent
        Intent intent = getIntent();
        codCarrera = intent.getStringExtra(CarreraTabsActivity.EXTRA_CARRERA);
        // Kept so the inner task can reach resources and show a toast from onPostExecute.
        context = this;

        setContentView(R.layout.activity_analisis);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // consultar info carrera en nuestro servidor
        new CargarDatosBD().execute("");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_analisis, menu);
        return true;
    }


    /**
     * Loads the preview off the UI thread. The String parameter and the Float progress type are
     * unused. The Integer result is 1 on success and 0 when an exception reached the catch in
     * doInBackground.
     */
    public class CargarDatosBD extends AsyncTask<String, Float, Integer> {

        ProgressBar progressBar;
        ScrollView pantallaAnalisis;

        @Override
        protected void onPreExecute() {
            //PARA OCULTAR EL CONTENIDO DEL LAYOUT Y QUE NO SE VEA DE FORMA MOMENTÁNEA
            //AL INICIALIZAR LA ACTIVIDAD
            pantallaAnalisis = (ScrollView)findViewById(R.id.analisis);
            // Hidden before the fetch starts. Each outcome in onPostExecute makes it visible
            // again, except the no-data case, which swaps out the whole layout.
            pantallaAnalisis.setVisibility(View.INVISIBLE);

            progressBar = (ProgressBar)findViewById(R.id.progressbar);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on a worker thread, so it only stores results in the outer fields and touches no
         * views.
         */
        protected Integer doInBackground(String... params) {
            try {
                //OBTENEMOS LOS DATOS DE NUESTRO SERVIDOR
                Post PostObject = new Post();
                datosAnalisis = PostObject.getServerData("http://server.example/ObtenerAnalisis.php?CodCarrera=" + codCarrera);

                // Imagen Analisis1
                String IMAGE_URL1 = "http://server.example/analisis/"+codCarrera.toLowerCase()+"/"+codCarrera.toLowerCase()+"_analisis1.jpg";
                // Imagen Analisis2
                String IMAGE_URL2 = "http://server.example/analisis/"+codCarrera.toLowerCase()+"/"+codCarrera.toLowerCase()+"_analisis2.jpg";
                // Imagen Analisis3
                String IMAGE_URL3 = "http://server.example/analisis/"+codCarrera.toLowerCase()+"/"+codCarrera.toLowerCase()+"_analisis3.jpg";

                // For a race code "ABC", IMAGE_URL2 ends in /analisis/abc/abc_analisis2.jpg. The
                // three downloads run one after another after the JSON query. An image failure is
                // absorbed inside downloadImage and never turns the result into 0.
                imagenAnalisis1 = downloadImage(IMAGE_URL1);
                imagenAnalisis2 = downloadImage(IMAGE_URL2);
                imagenAnalisis3 = downloadImage(IMAGE_URL3);
            }catch(Exception e){
                Log.e("log_tag", "Error del servidor");
                // 0 makes onPostExecute show the network toast instead of parsing anything.
                return 0;
            }
            return 1;
        }

        /**
         * Runs on the UI thread after doInBackground. It branches first on the result code, then
         * on whether a record exists at index 1.
         */
        protected void onPostExecute(Integer result){
            if (result != 0) {
                // At least two elements are needed because the record used sits at index 1; index
                // 0 is skipped, as the results screen also skips it.
                if (datosAnalisis != null && datosAnalisis.length()>1) {
                    try {
                        // The comparisons with the literal "null" below rely on getString
                        // returning that text for a JSON null. A field is therefore only written
                        // when the server sent a value, and otherwise the layout's own text stays.
                        JSONObject json_data = (JSONObject) datosAnalisis.get(1);

                        // Language is picked by a prefix test on the locale string. For example,
                        // "es_ES" or "ca_ES" selects the TITULAR_ANA and DESCRIPCION_ANA texts,
                        // while "en_GB" selects the ING variants.
                        Locale deviceLocale = context.getResources().getConfiguration().locale;
                        String locale = deviceLocale.toString();

                        //TITULAR
                        if (!json_data.getString("TITULAR_ANA").equals("null")) {
                            TextView tv_titular = (TextView) findViewById(R.id.text_titular);
                            if (locale.startsWith("es") || locale.startsWith("eu") || locale.startsWith("ca") || locale.startsWith("gl"))
                                tv_titular.setText(json_data.getString("TITULAR_ANA"));
                            else
                                tv_titular.setText(json_data.getString("TITULARING_ANA"));
                        }

                        //DESCRIPCIÓN
                        if (!json_data.getString("DESCRIPCION_ANA").equals("null")) {
                            TextView tv_descripcion = (TextView) findViewById(R.id.text_descripcion_analisis);
                            // Paragraphs arrive separated by '@', and each piece is followed by a
                            // blank line. So "A@B" shows A, a blank line, B and a trailing blank
                            // line.
                            String[] d;
                            if (locale.startsWith("es") || locale.startsWith("eu") || locale.startsWith("ca") || locale.startsWith("gl"))
                                d = json_data.getString("DESCRIPCION_ANA").split("@");
                            else
                                d = json_data.getString("DESCRIPCIONING_ANA").split("@");

                            String cad = "";
                            for (int i = 0; i < d.length; i++) {
                                cad += d[i] + "\n\n";
                            }
                            tv_descripcion.setText(cad);
                        }

                        //IMAGEN PRINCIPAL
                        ImageView mImageView = (ImageView) findViewById(R.id.imagen_analisis);
                        // Set even when imagenAnalisis1 is null, in which case the view shows
                        // nothing.
                        mImageView.setImageBitmap(imagenAnalisis1);

                        //PALMARES
                        if (!json_data.getString("PALMARES_ANA").equals("null")) {
                            TextView tv_palmares = (TextView) findViewById(R.id.text_palmares);
                            // The winners list uses the same '@' separator but single line breaks,
                            // and it has no English variant. For example, "X@Y" shows X and Y on
                            // consecutive lines.
                            String[] p = json_data.getString("PALMARES_ANA").split("@");
                            String cad = "";
                            for (int i = 0; i < p.length; i++) {
                                cad += p[i] + "\n";
                            }
                            tv_palmares.setText(cad);
                        }

                        // Section headings and star icons are set unconditionally from resources,
                        // so they appear whenever the record exists, even if the matching texts
                        // are null.
                        TextView tv = (TextView) findViewById(R.id.titulo_palmares);
                        tv.setText(R.string.winners);

                        TextView tv2 = (TextView) findViewById(R.id.titulo_favoritos);
                        tv2.setText(R.string.favorites);

                        //IMAGEN PALMARES
                        ImageView mImageViewPalmares = (ImageView) findViewById(R.id.imagen_palmares);
                        mImageViewPalmares.setImageBitmap(imagenAnalisis2);

                        ImageView iv3estrellas = (ImageView) findViewById(R.id.imagen_3estrellas);
                        iv3estrellas.setImageResource(R.drawable.estrellas3);

                        ImageView iv2estrellas = (ImageView) findViewById(R.id.imagen_2estrellas);
                        iv2estrellas.setImageResource(R.drawable.estrellas2);

                        ImageView iv1estrella = (ImageView) findViewById(R.id.imagen_1estrellas);
                        iv1estrella.setImageResource(R.drawable.estrella1);

                        // FAVORITOS DE 3 ESTRELLAS
                        if (!json_data.getString("FAVORITOS3E_ANA").equals("null")) {
                            TextView tv_favoritos3estrellas = (TextView) findViewById(R.id.text_favs3estrellas);
                            tv_favoritos3estrellas.setText(json_data.getString("FAVORITOS3E_ANA"));
                        }

                        // FAVORITOS DE 2 ESTRELLAS
                        if (!json_data.getString("FAVORITOS2E_ANA").equals("null")) {
                            TextView tv_favoritos2estrellas = (TextView) findViewById(R.id.text_favs2estrellas);
                            tv_favoritos2estrellas.setText(json_data.getString("FAVORITOS2E_ANA"));
                        }

                        // FAVORITOS DE 1 ESTRELLAS
                        if (!json_data.getString("FAVORITOS1E_ANA").equals("null")) {
                            TextView tv_favoritos1estrella = (TextView) findViewById(R.id.text_favs1estrellas);
                            tv_favoritos1estrella.setText(json_data.getString("FAVORITOS1E_ANA"));
                        }

                        //IMAGEN FAVORITOS
                        ImageView mImageViewFavoritos = (ImageView) findViewById(R.id.imagen_favoritos);
                        mImageViewFavoritos.setImageBitmap(imagenAnalisis3);

                    } catch (JSONException e) {
                        // A missing key stops the filling at that point. Views set before it keep
                        // their values, and the final block below still reveals the screen.
                        e.printStackTrace();
                    }
                }else{  // NO HAY DATOS DE ANALISIS
                    // setContentView replaces the old layout, including the views this task holds,
                    // with the no-data layout. The final block below does not run in this case
                    // because its condition is the same test that failed here.
                    pantallaAnalisis.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    setContentView(R.layout.sin_datos);
                }
            }else{
                // código de error del servidor
                Toast.makeText(context, "Data updating error. Please check your network settings.", Toast.LENGTH_SHORT).show();
                // Reveals the still-empty content under the toast so the screen does not stay on
                // the spinner.
                pantallaAnalisis.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            //TERMINAMOS DE CARGAR EL LAYOUT
            if (datosAnalisis != null && datosAnalisis.length()>1) {
                // Reached after a successful parse and also after a JSONException, since only the
                // array length is tested.
                pantallaAnalisis.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            super.onPostExecute(result);
        }


        /**
         * Returns the decoded image, or null when the URL is malformed, the connection or read
         * fails, or BitmapFactory cannot decode the bytes. The try-with-resources closes the
         * stream on every path.
         */
        private Bitmap downloadImage(String url) {
            try (InputStream entrada = new URL(url).openConnection().getInputStream()) {
                return BitmapFactory.decodeStream(entrada);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return null;
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }


}
