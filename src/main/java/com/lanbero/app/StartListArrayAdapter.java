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

	@Override
	public Object getItem(int position) {
		for (int s = 0; s < secciones.size(); s++) {
			if (position == 0) return titulos.get(s);
			if (position <= secciones.get(s).getCount()) return secciones.get(s).getItem(position - 1);
			position -= secciones.get(s).getCount() + 1;
		}
		return null;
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
		return getItem(position) instanceof String ? TIPO_CABECERA : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TIPO_CABECERA;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (int s = 0; s < secciones.size(); s++) {
			if (position == 0) {
				TextView cabecera = (TextView) (convertView != null ? convertView
						: inflater.inflate(R.layout.list_header_startlist, parent, false));
				cabecera.setText(titulos.get(s));
				return cabecera;
			}
			if (position <= secciones.get(s).getCount()) return secciones.get(s).getView(position - 1, convertView, parent);
			position -= secciones.get(s).getCount() + 1;
		}
		return null;
	}
}
