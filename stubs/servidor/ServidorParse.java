// Stand-in for the app's own Parse server, which can't be had here. It answers the class queries
// that the Parse Android SDK sends (POST <server>classes/<Class>, a JSON body with "where" and
// "limit") from a JSON data file, read again on each query: {"<Class>": [{record}, ...], ...}.
// The answer is {"results": [...]}, the records whose fields equal every "where" value. The JSON
// goes through org.json, as in the Parse SDK; the tests and the start run it in their process.
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Objects;

public class ServidorParse {

	/** Starts serving the data file on localhost; stop it with stop(0). */
	public static HttpServer arranca(int puerto, final Path datos) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.createContext("/", (HttpExchange hx) -> {
			String ruta = hx.getRequestURI().getPath();
			int i = ruta.indexOf("/classes/");
			int codigo = 404;
			String respuesta = "{\"code\":119,\"error\":\"unsupported\"}";
			if (i >= 0) {
				try {
					JSONObject cuerpo = new JSONObject(new String(hx.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					respuesta = consulta(ruta.substring(i + 9), cuerpo, datos);
					codigo = 200;
				} catch (JSONException | RuntimeException e) {
					codigo = 400;
					respuesta = "{\"code\":107,\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
				}
			}
			byte[] bytes = respuesta.getBytes(StandardCharsets.UTF_8);
			hx.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			hx.sendResponseHeaders(codigo, bytes.length);
			try (OutputStream os = hx.getResponseBody()) {
				os.write(bytes);
			}
		});
		servidor.start();
		return servidor;
	}

	static String consulta(String clase, JSONObject cuerpo, Path datos) throws IOException, JSONException {
		JSONObject where = Objects.requireNonNullElse(cuerpo.optJSONObject("where"), new JSONObject());
		int limite = cuerpo.optInt("limit", 100);
		JSONArray registros = new JSONObject(Files.readString(datos)).optJSONArray(clase);
		JSONArray resultados = new JSONArray();
		for (int r = 0; registros != null && r < registros.length(); r++) {
			JSONObject registro = registros.getJSONObject(r);
			boolean coincide = true;
			for (Iterator<String> campos = where.keys(); campos.hasNext();) {
				String campo = campos.next();
				coincide &= Objects.equals(registro.opt(campo), where.opt(campo));
			}
			if (coincide && resultados.length() < limite) {
				resultados.put(registro);
			}
		}
		return new JSONObject().put("results", resultados).toString();
	}
}
