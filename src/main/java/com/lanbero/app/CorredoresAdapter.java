/*
 * Fills each row of a start list from a Corredor with the number, "Apellido, Nombre", a flag
 * resolved through Conversores.ConvertirPais and an abandon marker.
 */
package com.lanbero.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbero.clases.Corredor;

import java.util.ArrayList;

public class CorredoresAdapter extends ArrayAdapter<Corredor> {
    private final ArrayList<Corredor> values;
    public LayoutInflater inflater;

    public CorredoresAdapter(Context context, ArrayList<Corredor> values) {
        super(context, R.layout.list_row_startlist, values);
        this.values = values;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout defaults; that is why the number and abandon steps need no branch to
        // clear values left by another rider.
        View rowView = inflater.inflate(R.layout.list_row_startlist, parent, false);
        TextView dorsal = (TextView) rowView.findViewById(R.id.dorsal_corredor);
        TextView nombre = (TextView) rowView.findViewById(R.id.nombre_corredor);
        ImageView pais = (ImageView) rowView.findViewById(R.id.pais_corredor);
        ImageView abandono = (ImageView) rowView.findViewById(R.id.abandono_corredor);

        Corredor corredor = values.get(position);


        // A Dorsal of 0 leaves the number field as the layout sets it.
        if (corredor.Dorsal != 0) {
            dorsal.setText(corredor.Dorsal+"");
        }



        if (corredor.Abandono == 1) {
            abandono.setVisibility(View.VISIBLE);
        }

        nombre.setText(corredor.Apellido + ", " + corredor.Nombre);

        //foto pais
        Conversores conversor = new Conversores();
        int imagenDrawable = conversor.ConvertirPais(corredor.Pais);
        // 0 means no flag is known, so the image is left unset.
        if (imagenDrawable != 0){pais.setImageResource(imagenDrawable);}

        return rowView;
    }

}
