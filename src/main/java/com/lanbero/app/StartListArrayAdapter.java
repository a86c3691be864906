/*
 * Flattens titled sections into one list: addSection appends a title and its adapter, getCount
 * counts each section's rows plus one header, and ubicar maps a flat position back to a section
 * and a row, which getItem, getItemViewType and getView all use.
 */
package com.lanbero.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Sectioned list: each section is a header row with its title, followed by the rows of its
 * adapter.
 */
public class StartListArrayAdapter extends BaseAdapter {
	private static final int TIPO_CABECERA = 0;
	private final ArrayList<String> titulos = new ArrayList<String>();
	private final ArrayList<Adapter> secciones = new ArrayList<Adapter>();
	private final LayoutInflater inflater;

	public StartListArrayAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addSection(String titulo, Adapter adapter) {
		titulos.add(titulo);
		secciones.add(adapter);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter seccion : secciones) {
			total += seccion.getCount() + 1;
		}
		return total;
	}

	/** The section of a position, and the row within it (-1 for the section's header). */
	private int[] ubicar(int position) {
		int s = 0;
		// Skips whole sections, header included. With sections of 2 rows each, position 4 becomes
		// 1 in section 1, which is row 0 there, and position 3 becomes 0, which is that section's
		// header. A position at or past getCount runs off the last section.
		while (position > secciones.get(s).getCount()) {
			position -= secciones.get(s).getCount() + 1;
			s++;
		}
		return new int[] {s, position - 1};
	}

	@Override
	public Object getItem(int position) {
		int[] lugar = ubicar(position);
		return lugar[1] < 0 ? titulos.get(lugar[0]) : secciones.get(lugar[0]).getItem(lugar[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Rows of every section share type 1, so a recycled row view from one section can be
		// handed to another section's adapter.
		return ubicar(position)[1] < 0 ? TIPO_CABECERA : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TIPO_CABECERA;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] lugar = ubicar(position);
		if (lugar[1] >= 0) return secciones.get(lugar[0]).getView(lugar[1], convertView, parent);
		TextView cabecera = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.list_header_startlist, parent, false));
		cabecera.setText(titulos.get(lugar[0]));
		return cabecera;
	}
}
