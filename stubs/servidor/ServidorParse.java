// Stand-in for the app's own Parse server, which can't be had here. It answers the class queries
// that the Parse Android SDK sends (POST <server>classes/<Class>, a JSON body with "where" and
// "limit") from a JSON data file, read again on each query: {"<Class>": [{record}, ...], ...}.
// The answer is {"results": [...]}, the records whose fields equal every "where" value.
//   java stubs/servidor/ServidorParse.java [data file, stubs/aviso.json] [port, 1337]
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ServidorParse {

	public static void main(String[] args) throws IOException {
		Path datos = Paths.get(args.length > 0 ? args[0] : "stubs/aviso.json");
		int puerto = args.length > 1 ? Integer.parseInt(args[1]) : 1337;
		arranca(puerto, datos);
		System.out.println("Parse stand-in on http://localhost:" + puerto + "/parse/ serving " + datos);
	}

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
					Map<?, ?> cuerpo = (Map<?, ?>) lee(new String(hx.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					respuesta = consulta(ruta.substring(i + 9), cuerpo, datos);
					codigo = 200;
				} catch (RuntimeException e) {
					codigo = 400;
					respuesta = "{\"code\":107,\"error\":" + escribe(String.valueOf(e.getMessage())) + "}";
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

	static String consulta(String clase, Map<?, ?> cuerpo, Path datos) throws IOException {
		Map<?, ?> where = cuerpo.get("where") instanceof Map ? (Map<?, ?>) cuerpo.get("where") : Map.of();
		int limite = cuerpo.get("limit") instanceof Number ? ((Number) cuerpo.get("limit")).intValue() : 100;
		Object registros = ((Map<?, ?>) lee(Files.readString(datos))).get(clase);
		List<Object> resultados = new ArrayList<>();
		if (registros instanceof List) {
			for (Object r : (List<?>) registros) {
				boolean coincide = true;
				for (Map.Entry<?, ?> campo : where.entrySet()) {
					coincide &= Objects.equals(((Map<?, ?>) r).get(campo.getKey()), campo.getValue());
				}
				if (coincide && resultados.size() < limite) {
					resultados.add(r);
				}
			}
		}
		Map<String, Object> respuesta = new LinkedHashMap<>();
		respuesta.put("results", resultados);
		return escribe(respuesta);
	}

	// ---- JSON: just what the data file and the SDK's queries hold ----

	static Object lee(String texto) {
		int[] pos = {0};
		Object valor = valor(texto, pos);
		blancos(texto, pos);
		if (pos[0] != texto.length()) {
			throw new IllegalArgumentException("JSON: text after the value at " + pos[0]);
		}
		return valor;
	}

	private static void blancos(String t, int[] p) {
		while (p[0] < t.length() && Character.isWhitespace(t.charAt(p[0]))) {
			p[0]++;
		}
	}

	private static Object valor(String t, int[] p) {
		blancos(t, p);
		if (p[0] >= t.length()) {
			throw new IllegalArgumentException("JSON: unexpected end");
		}
		char c = t.charAt(p[0]);
		if (c == '{') {
			Map<String, Object> objeto = new LinkedHashMap<>();
			p[0]++;
			blancos(t, p);
			if (t.charAt(p[0]) == '}') {
				p[0]++;
				return objeto;
			}
			do {
				blancos(t, p);
				String clave = (String) valor(t, p);
				blancos(t, p);
				espera(t, p, ':');
				objeto.put(clave, valor(t, p));
				blancos(t, p);
			} while (t.charAt(p[0]++) == ',');
			if (t.charAt(p[0] - 1) != '}') {
				throw new IllegalArgumentException("JSON: '}' expected at " + (p[0] - 1));
			}
			return objeto;
		}
		if (c == '[') {
			List<Object> lista = new ArrayList<>();
			p[0]++;
			blancos(t, p);
			if (t.charAt(p[0]) == ']') {
				p[0]++;
				return lista;
			}
			do {
				lista.add(valor(t, p));
				blancos(t, p);
			} while (t.charAt(p[0]++) == ',');
			if (t.charAt(p[0] - 1) != ']') {
				throw new IllegalArgumentException("JSON: ']' expected at " + (p[0] - 1));
			}
			return lista;
		}
		if (c == '"') {
			StringBuilder sb = new StringBuilder();
			p[0]++;
			while ((c = t.charAt(p[0]++)) != '"') {
				if (c == '\\') {
					c = t.charAt(p[0]++);
					switch (c) {
					case 'b': sb.append('\b'); break;
					case 'f': sb.append('\f'); break;
					case 'n': sb.append('\n'); break;
					case 'r': sb.append('\r'); break;
					case 't': sb.append('\t'); break;
					case 'u': sb.append((char) Integer.parseInt(t.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
					default: sb.append(c);
					}
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}
		for (String palabra : new String[] {"true", "false", "null"}) {
			if (t.startsWith(palabra, p[0])) {
				p[0] += palabra.length();
				return palabra.equals("null") ? null : Boolean.valueOf(palabra);
			}
		}
		int inicio = p[0];
		while (p[0] < t.length() && "+-0123456789.eE".indexOf(t.charAt(p[0])) >= 0) {
			p[0]++;
		}
		if (inicio == p[0]) {
			throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + inicio);
		}
		return Double.valueOf(t.substring(inicio, p[0]));
	}

	private static void espera(String t, int[] p, char c) {
		if (t.charAt(p[0]++) != c) {
			throw new IllegalArgumentException("JSON: '" + c + "' expected at " + (p[0] - 1));
		}
	}

	static String escribe(Object v) {
		if (v instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(escribe(String.valueOf(e.getKey()))).append(':').append(escribe(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (v instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object o : (List<?>) v) {
				sb.append(sb.length() > 1 ? "," : "").append(escribe(o));
			}
			return sb.append(']').toString();
		}
		if (v instanceof String) {
			StringBuilder sb = new StringBuilder("\"");
			for (char c : ((String) v).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			return sb.append('"').toString();
		}
		if (v instanceof Double && (Double) v == Math.rint((Double) v) && !((Double) v).isInfinite()) {
			return String.valueOf(((Double) v).longValue());
		}
		return String.valueOf(v);
	}
}
