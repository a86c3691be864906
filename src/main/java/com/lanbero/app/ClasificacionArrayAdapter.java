/*
 * Turns each Resultado into a row showing position, rider name, country flag, team and time or
 * points.
 */
package com.lanbero.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbero.clases.Resultado;

import java.util.ArrayList;

public class ClasificacionArrayAdapter extends ArrayAdapter<Resultado>{

    public LayoutInflater inflater;
    private final ArrayList<Resultado> values;

    public ClasificacionArrayAdapter(Context context, ArrayList<Resultado> val) {
        super(context, R.layout.list_row_resultados, val);
        this.values = val;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row instead of reusing convertView. Views left unset below
        // keep the layout's defaults rather than another row's values.
        View row = inflater.inflate(R.layout.list_row_resultados, parent, false);

        TextView posicion = (TextView) row.findViewById(R.id.posicion_corredor);
        TextView nombre = (TextView) row.findViewById(R.id.nombre_corredor);
        ImageView pais = (ImageView) row.findViewById(R.id.pais_corredor);
        TextView equipo = (TextView) row.findViewById(R.id.equipo_corredor);
        TextView tiempo = (TextView) row.findViewById(R.id.tiempo_puntos);

        Resultado item = values.get(position);
        // Appending "" turns the int into a String; passing the int straight to setText would be
        // read as a resource id.
        posicion.setText(item.Posicion+"");

        String lastName = item.Apellido;
        String name = item.Nombre;
        // An empty surname shows only the first name. Otherwise the surname comes first, for
        // example surname Doe and name Jan give "Doe, Jan".
        if (lastName.equals(""))
            nombre.setText(name);
        else
            nombre.setText(lastName+", "+name);

        Conversores conversor = new Conversores();
        int fotoPais = conversor.ConvertirPais(item.Pais);
        if (fotoPais!=0)
            pais.setImageResource(fotoPais);

        // An empty team leaves the layout's text in place.
        if (!item.Equipo.equals(""))
            equipo.setText(item.Equipo);

        tiempo.setText(item.TiempoPuntos);

        return row;
    }

}
