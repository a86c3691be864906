/*
 * Hosts one race's screen: a header with the race name and logo, and four tabs whose contents are
 * separate activities started from intents that forward the race extras. The tabs run as child
 * activities under a LocalActivityManager. That manager must be created and given the saved state
 * before TabHost.setup, and it is destroyed in onDestroy. Each tab's indicator is built by
 * createTabView from its localized label, which also decides the tab icon.
 */
package com.lanbero.app;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class CarreraTabsActivity extends Activity {

    private TabHost mTabHost;
    /**
     * Intent extra keys shared with the tab activities. Values are read from this activity's own
     * intent and passed on unchanged, so a missing extra is forwarded as null.
     */
    public final static String EXTRA_CARRERA = "CARRERA_SELECCIONADA";
    public final static String EXTRA_CARRERAUNDIA = "CARRERA_UNDIA";
    public final static String EXTRA_NOMBRECARRERA = "CARRERA_SELECCIONADANOMBRE";
    private LocalActivityManager mlam;
    private String codCarrera, nomCarrera,carreraUnDia;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the message from the intent
        Intent intent = getIntent();
        codCarrera = intent.getStringExtra(EXTRA_CARRERA);
        nomCarrera = intent.getStringExtra(EXTRA_NOMBRECARRERA);
        carreraUnDia = intent.getStringExtra(EXTRA_CARRERAUNDIA);

        //ELIMINAR EL TITULO DE LA ACTIVITY
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is added.
        setContentView(R.layout.activity_carrera_tabs);

        ImageView iv = (ImageView) findViewById(R.id.logo_carrera);
        TextView tv = (TextView) findViewById(R.id.nombre_carrera);
        Conversores conversor = new Conversores();

        tv.setText(nomCarrera);
        iv.setImageResource(conversor.ConvertirLogo(codCarrera));

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        //La línea siguiente es básica para que funcione el TabHost, si no se pone no se verá nada
        mlam = new LocalActivityManager(this, false);
        // dispatchCreate hands the saved state to the manager before any child activity is added
        // to it.
        mlam.dispatchCreate(savedInstanceState);

        // Setting up with the manager is required for tabs whose content is an Intent; without it,
        // addTab throws for those tabs.
        mTabHost.setup(mlam);

        // Set up your tab
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);

        // Labels come from the same string resources that createTabView compares against, and that
        // comparison is how each tab gets its icon.
        String etiquetaCorredores   = getResources().getString(R.string.riders);
        String etiquetaEtapas       = getResources().getString(R.string.stages);
        String etiquetaResultados   = getResources().getString(R.string.standings);
        String etiquetaAnalisis     = getResources().getString(R.string.preview);

        View tabViewCorredores = createTabView(mTabHost.getContext(), etiquetaCorredores);
        View tabViewEtapas = createTabView(mTabHost.getContext(), etiquetaEtapas);
        View tabViewResultados = createTabView(mTabHost.getContext(), etiquetaResultados);
        View tabViewAnalisis = createTabView(mTabHost.getContext(), etiquetaAnalisis);


        /* Tab Etapas */
        TabSpec tabSpecEtapas = mTabHost.newTabSpec("Etapas").setIndicator(tabViewEtapas);
        // Stages and standings receive all three extras, while riders and preview receive only the
        // race code.
        Intent EtapasIntent = new Intent( this, EtapasActivity.class);
        EtapasIntent.putExtra(EXTRA_CARRERA,codCarrera);
        EtapasIntent.putExtra(EXTRA_NOMBRECARRERA, nomCarrera);
        EtapasIntent.putExtra(EXTRA_CARRERAUNDIA, carreraUnDia);
        tabSpecEtapas.setContent(EtapasIntent);

        /* Tab Corredores */
        TabSpec tabSpecCorredores = mTabHost.newTabSpec("Corredores").setIndicator(tabViewCorredores);
        Intent CorredoresIntent = new Intent(this, StartlistActivity.class);
        CorredoresIntent.putExtra(EXTRA_CARRERA, codCarrera);
        tabSpecCorredores.setContent(CorredoresIntent);

        /* Tab Resultados */
        TabSpec tabSpecResultados = mTabHost.newTabSpec("Resultados").setIndicator(tabViewResultados);
        Intent ResultadosIntent = new Intent(this, ResultadosActivity.class);
        ResultadosIntent.putExtra(EXTRA_CARRERA, codCarrera);
        ResultadosIntent.putExtra(EXTRA_NOMBRECARRERA, nomCarrera);
        ResultadosIntent.putExtra(EXTRA_CARRERAUNDIA, carreraUnDia);
        tabSpecResultados.setContent(ResultadosIntent);

        /* Tab Analisis */
        TabSpec tabSpecAnalisis = mTabHost.newTabSpec("Analisis").setIndicator(tabViewAnalisis);
        Intent AnalisisIntent = new Intent(this, AnalisisActivity.class);
        AnalisisIntent.putExtra(EXTRA_CARRERA, codCarrera);
        tabSpecAnalisis.setContent(AnalisisIntent);


        // Adding all TabSpec to TabHost
        mTabHost.addTab(tabSpecEtapas);
        // Tabs appear in the order added, so stages come first and are the tab shown when the
        // screen opens.
        mTabHost.addTab(tabSpecCorredores);
        mTabHost.addTab(tabSpecResultados);
        mTabHost.addTab(tabSpecAnalisis);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_carrera_tabs, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the child activities after this activity's own teardown. isFinishing tells
        // the manager whether the destruction is final.
        mlam.dispatchDestroy(isFinishing());
    }




    /**
     * Inflates tabs_bg with no parent and writes the label into both text views. It then picks the
     * icon by matching the label against the tab strings in the order riders, stages, preview,
     * standings. A label matching none leaves the image view as the layout defines it.
     */
    private static View createTabView(final Context context, final String text) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.tabs_bg, null);
        
        TextView t = (TextView) view.findViewById(R.id.tabsText);
        t.setText(text);

        ImageView iv = (ImageView) view.findViewById(R.id.tabsImage);
        TextView t2 = (TextView) view.findViewById(R.id.tabsDesc);
        t2.setText(text);
        Resources res = context.getResources();
        
        if (text.equals(res.getString(R.string.riders))) {
            iv.setImageResource(R.drawable.corredores);
        }else{
            if (text.equals(res.getString(R.string.stages))) {
                iv.setImageResource(R.drawable.etapas);
            }else{
                if (text.equals(res.getString(R.string.preview))) {
                    iv.setImageResource(R.drawable.analisis);
                }else{
                    if (text.equals(res.getString(R.string.standings))) {
                        iv.setImageResource(R.drawable.resultados);
                    }
                }
            }
        }
       return view;
    }

}
