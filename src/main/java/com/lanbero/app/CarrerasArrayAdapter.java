/*
 * Renders each race of the list as one row with its name, date range, logo and country flag,
 * greying rows whose Habilitada is 0.
 */
package com.lanbero.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbero.clases.Carrera;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CarrerasArrayAdapter extends ArrayAdapter<Carrera>{

    public LayoutInflater inflater;
    private final ArrayList<Carrera> values;
    public Context cont;

    public CarrerasArrayAdapter(Context context, ArrayList<Carrera> val) {

        super(context, R.layout.list_row_carrera, val);
        this.values = val;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cont = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the grey
        // background cannot carry over from another race's row.
        View row = inflater.inflate(R.layout.list_row_carrera, parent, false);

        TextView title = (TextView) row.findViewById(R.id.title);
        TextView duration = (TextView) row.findViewById(R.id.duration);
        ImageView imgLogo = (ImageView) row.findViewById(R.id.logo_carrera);
        ImageView imgPais = (ImageView) row.findViewById(R.id.pais_bandera);

        Locale deviceLocale = cont.getResources().getConfiguration().locale;

        // Dates are shown as day and short month in the device locale, for example "5 Mar - 12
        // Mar" in English. A null FechaFin shows only the start date.
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM", deviceLocale);

        Carrera item = values.get(position);
        title.setText(item.Nombre);
        if (item.Habilitada==0)    // Carrera no habilitada
            row.setBackgroundResource(R.color.gris);

        if (item.FechaFin!=null)
            duration.setText(formatter.format(item.FechaInicio) + " - " + formatter.format(item.FechaFin));
        else
            duration.setText(formatter.format(item.FechaInicio));

        Conversores conversor = new Conversores();
        int fotoLogo = conversor.ConvertirLogo(item.Cod);
        // A result of 0 is skipped because 0 is never a valid resource id; the layout's image then
        // stays.
        if (fotoLogo!=0)
            imgLogo.setImageResource(fotoLogo);

        int fotoPais = conversor.ConvertirPais(item.Pais);
        if (fotoPais!=0)
            imgPais.setImageResource(fotoPais);

        return row;
    }

}
