/*
 * Builds one list row per Mailot, showing the entry's image and a label chosen from its
 * Descripcion code. The constructor keeps the same list object it passes to the ArrayAdapter
 * superclass, so the adapter's count and getView read the same entries by position.
 */
package com.lanbero.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbero.clases.Mailot;

import java.util.ArrayList;

/** Este adapter se usa para poner la imagen de los mailots con su descripcion */
public class ResultadosArrayAdapter extends ArrayAdapter<Mailot> {
	/**
	 * Same list object the superclass holds, so the positions getView receives index straight into
	 * it.
	 */
	private final ArrayList<Mailot> values;
	public Context cont;
	public LayoutInflater inflater = null;

	public ResultadosArrayAdapter(Context context, ArrayList<Mailot> values) {
		super(context, R.layout.list_row_resultados, values);
		this.values = values;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cont = context;
	}

	/**
	 * Inflates a new row on every call and ignores convertView. Descripcion must be non-null,
	 * since equals is called on it.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = inflater.inflate(R.layout.list_row_mailot, parent, false);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.mailot);
		TextView textView = (TextView) rowView.findViewById(R.id.descripcion);
		// Set before the branches, so GEN, MON, PUN, JOV and EQU rows get their image here too.
		imageView.setImageResource(values.get(position).Imagen);
		Resources res = cont.getResources();
		//Mirar la descripcion y poner el texto adecuado
		if (values.get(position).Descripcion.equals("MED")) {
			imageView.setImageResource(values.get(position).Imagen);
			// MED, MUN and MCR all share the final_clas label.
			textView.setText(res.getString(R.string.final_clas));
		}
		else if (values.get(position).Descripcion.equals("MUN")) {
			imageView.setImageResource(values.get(position).Imagen);
			textView.setText(res.getString(R.string.final_clas));

		} else if (values.get(position).Descripcion.equals("MCR")) {
			imageView.setImageResource(values.get(position).Imagen);
			textView.setText(res.getString(R.string.final_clas));
		}
		else if (values.get(position).Descripcion.equals("GEN"))
			textView.setText(res.getString(R.string.overall));
		else if (values.get(position).Descripcion.equals("MON"))
			textView.setText(res.getString(R.string.mountains));
		else if (values.get(position).Descripcion.equals("PUN"))
			textView.setText(res.getString(R.string.points));
		else if (values.get(position).Descripcion.equals("JOV"))
			textView.setText(res.getString(R.string.youth));
		else if (values.get(position).Descripcion.equals("EQU"))
			textView.setText(res.getString(R.string.teams));

		// A code matching no branch keeps whatever text the inflated layout had.
		return rowView;
	}

}
