/*
 * Builds one list row per Etapa showing its number, type icon, short date, name and distance.
 * Today's stage gets a green background and unavailable stages a grey one. getView inflates a
 * fresh row on every call instead of reusing convertView, so no styling from an earlier stage
 * carries over. Names are rewritten in place on the shared Etapa objects, so the caller sees the
 * translated names as well.
 */
package com.lanbero.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbero.clases.Etapa;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Adapter Etapas
// ---------------
public class EtapasArrayAdapter extends ArrayAdapter<Etapa>{
	private final ArrayList<Etapa> values;
	public LayoutInflater inflater;
	public Context cont;
	
	public EtapasArrayAdapter(Context context, ArrayList<Etapa> values) {
		super(context, R.layout.list_row_etapa, values);
		this.values = values;
		// Recibimos "conectores" para rellenar las listas
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cont = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // 2. Get row XML
	    View rowView = inflater.inflate(R.layout.list_row_etapa, parent, false);

	    // 3. Get icon, title & counter views from the rowView   
	    TextView numero = (TextView) rowView.findViewById(R.id.numero_etapa);
	    ImageView img = (ImageView) rowView.findViewById(R.id.logo_tipo); 
	    TextView fecha = (TextView) rowView.findViewById(R.id.fecha_etapa);
	    TextView nombre = (TextView) rowView.findViewById(R.id.nombre_etapa);
	    TextView km = (TextView) rowView.findViewById(R.id.km_etapa);

	    // 4. Formatear Datos
	    Locale locale = cont.getResources().getConfiguration().locale;
	    // df formats the shown date in the device locale. fechaDatos is used only to parse today's
	    // date below.
	    SimpleDateFormat df = new SimpleDateFormat("d MMM", locale);
	    SimpleDateFormat fechaDatos=new SimpleDateFormat("yyyy-MM-dd");

	 	// 5. Set the text for textView 
	 	Etapa etapa = values.get(position);
	 	numero.setText(etapa.Numero + "");   
	 	
	 	// Detectar si la etapa es de HOY
        Calendar cal = Calendar.getInstance();
     // Calendar.MONTH empieza en 0
        String fechaHoy =  cal.get(Calendar.YEAR) + "-" +  (cal.get(Calendar.MONTH) + 1) + "-" +  cal.get(Calendar.DAY_OF_MONTH);
		// Parsed with the same pattern EtapasActivity uses for stage dates, so equals compares two
		// midnights. If parsing fails, date stays null and no row is marked as today.
		Date date = null;
		try {
			date = fechaDatos.parse(fechaHoy);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		 if (etapa.Fecha.equals(date)) {
			rowView.setBackgroundResource(R.color.verde);
		}
	 	
	 	// Traducción Etapa Descanso
		 if (etapa.Nombre.contains("DESCANSO")) {
			 // The whole name of a rest day is replaced by the localized string.
			 etapa.Nombre = cont.getResources().getString(R.string.rest_day);
		 }
		 if (etapa.Nombre.contains("(CRI)")) {
			// The last five characters, the length of "(CRI)", are cut and the localized label is
			// appended in parentheses, so "X (CRI)" becomes "X (" + label + ")". Nombre is
			// overwritten on the shared item, so later calls see the translated text.
			etapa.Nombre = etapa.Nombre.substring(0, etapa.Nombre.length()-5) + "(" + cont.getResources().getString(R.string.cri) + ")";
		 }
		 else if (etapa.Nombre.contains("(CRE)")) {
			 etapa.Nombre = etapa.Nombre.substring(0, etapa.Nombre.length()-5) + "(" + cont.getResources().getString(R.string.cre) + ")";
		 }
		 
	 	nombre.setText(etapa.Nombre);
	 	// Kilómetros
		 float kilometros =  Float.parseFloat(etapa.Km);
	 	// The distance text is parsed as a float, so "42" is shown as "42.0km".
	 	km.setText(kilometros + "km");
	 	String salida =  df.format(etapa.Fecha);
	 	fecha.setText(salida);
	 	
	 	// Etapa no disponible
	 	if (etapa.Habilitada == 0) {
	 		// Set after the today check, so an unavailable stage is grey even on its own date.
	 		rowView.setBackgroundResource(R.color.gris);
	 	}
	    
	 	// Si la etapa es la 0 dejar en blanco
	 	if (etapa.Numero == 0){
	 		// Stage 0 keeps its date and name but shows no number or distance.
	 		km.setText("");
		 	numero.setText("");
	 	}
	 	
	    // 5. Obtener el icono correspondiente al TIPO de Etapa	   
		int icono = 0;
		Conversores conversor = new Conversores();
		icono = conversor.ConvertirTipoEtapa(etapa.Tipo);
				
		// A result of 0 leaves the icon view as it was inflated.
		if (icono!=0){
			img.setImageResource(icono);
		}

		// 6. return rowView
		return rowView;
	}
}
