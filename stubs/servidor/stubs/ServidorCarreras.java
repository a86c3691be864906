// Stand-in for the maker's race server, which can't be had here. A small JDK-only HTTP server that
// the app reaches as its HTTP proxy (http.proxyHost / http.proxyPort), so no URL in the app changes.
// It routes on the path of each request, reads the rows of a tab-separated table in the data
// folder (first line: the column names), keeps the rows that match the request's parameters and
// answers them as a JSON array of objects, with a message object first where the app skips
// element 0. Any other path is served as a file of the data folder (the placeholder images).
// Start: java stubs/servidor/stubs/ServidorCarreras.java [port] [data folder]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidorCarreras {

    // path, table, element 0 is a message, parameter=column filters
    private static final String[][] RUTAS = {
        {"/Carreras.php", "carreras", "no", ""},
        {"/SeleccionarCarrera.php", "carreras", "no", "CodCarrera=COD_CAR"},
        {"/ObtenerEtapas.php", "etapas", "si", "CodCarrera=COD_CAR"},
        {"/ObtenerResultadosEtapa.php", "resultados_etapa", "si", "CodEtapa=CODETAPA_ETP"},
        {"/ObtenerStartlist.php", "startlist", "si", "CodCarrera=COD_CAR"},
        {"/Corredores.php", "corredores", "si", ""},
        {"/Equipos.php", "equipos", "no", ""},
        {"/ObtenerResultados.php", "resultados", "si", "CodCarrera=COD_CAR,TipoClasificacion=TIPORESULTADO_RES"},
        {"/ObtenerAnalisis.php", "analisis", "si", "CodCarrera=COD_CAR"},
    };

    public static HttpServer iniciar(int puerto, Path datos) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", intercambio -> responder(intercambio, datos));
        servidor.start();
        return servidor;
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer servidor = iniciar(puerto, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("Stand-in race server on 127.0.0.1:" + servidor.getAddress().getPort());
    }

    private static void responder(HttpExchange intercambio, Path datos) throws IOException {
        String ruta = intercambio.getRequestURI().getPath();
        byte[] cuerpo = null;
        for (String[] r : RUTAS) {
            if (r[0].equals(ruta)) {
                cuerpo = filas(datos.resolve(r[1] + ".tsv"), r[2].equals("si"), r[3],
                        parametros(intercambio.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        }
        Path fichero = datos.resolve(ruta.substring(1));
        if (cuerpo == null && Files.isRegularFile(fichero)) {
            cuerpo = Files.readAllBytes(fichero);
        }
        intercambio.getRequestBody().readAllBytes();
        if (cuerpo == null) {
            intercambio.sendResponseHeaders(404, -1);
        } else {
            intercambio.sendResponseHeaders(200, cuerpo.length);
            try (OutputStream salida = intercambio.getResponseBody()) {
                salida.write(cuerpo);
            }
        }
        intercambio.close();
    }

    private static Map<String, String> parametros(String consulta) {
        Map<String, String> valores = new HashMap<>();
        if (consulta != null) {
            for (String par : consulta.split("&")) {
                String[] partes = par.split("=", 2);
                valores.put(URLDecoder.decode(partes[0], StandardCharsets.UTF_8),
                        partes.length > 1 ? URLDecoder.decode(partes[1], StandardCharsets.UTF_8) : "");
            }
        }
        return valores;
    }

    private static String filas(Path tabla, boolean mensaje, String filtros, Map<String, String> valores)
            throws IOException {
        List<String> lineas = Files.readAllLines(tabla, StandardCharsets.UTF_8);
        String[] columnas = lineas.get(0).split("\t", -1);
        StringBuilder json = new StringBuilder("[");
        if (mensaje) {
            json.append("{\"MENSAJE\":\"OK\"}");
        }
        for (String linea : lineas.subList(1, lineas.size())) {
            String[] celdas = linea.split("\t", -1);
            if (linea.isEmpty() || !coincide(columnas, celdas, filtros, valores)) {
                continue;
            }
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < columnas.length; i++) {
                json.append(i > 0 ? "," : "").append(texto(columnas[i])).append(':')
                        .append(celdas[i].equals("null") ? "null" : texto(celdas[i]));
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static boolean coincide(String[] columnas, String[] celdas, String filtros, Map<String, String> valores) {
        for (String filtro : filtros.isEmpty() ? new String[0] : filtros.split(",")) {
            String[] parametroColumna = filtro.split("=");
            int columna = List.of(columnas).indexOf(parametroColumna[1]);
            if (!celdas[columna].equals(valores.get(parametroColumna[0]))) {
                return false;
            }
        }
        return true;
    }

    private static String texto(String valor) {
        return "\"" + valor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
