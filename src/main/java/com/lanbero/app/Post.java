package com.lanbero.app;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * Sends a POST request to the server and reads the answer as a JSON array. Any failure is logged
 * and gives null, which every caller handles.
 */
public class Post {

	public JSONArray getServerData(String url) {
		try {
			HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
			conexion.setRequestMethod("POST");
			InputStream entrada = conexion.getInputStream();
			ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
			byte[] bloque = new byte[4096];
			for (int leidos; (leidos = entrada.read(bloque)) != -1;) {
				cuerpo.write(bloque, 0, leidos);
			}
			entrada.close();
			return new JSONArray(cuerpo.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("log_tag", "Error en la conexion http " + e.toString());
			return null;
		}
	}
}
