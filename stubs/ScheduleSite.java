// Stand-in for the schedule site (liveonsat.com) on this machine: an HTTP server on 127.0.0.1, reached through
// the proxy properties that start sets, serving daily.php from a schedule file and any other path from stubs/.
// The file holds one match a line: date|HH:MM in UTC|competition|team A's logo|team B's logo|match image|channel|...
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ScheduleSite
{
	public static HttpServer start(Path schedule) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			File file = new File("stubs", exchange.getRequestURI().getPath());
			byte[] body = file.getName().equals("daily.php") ? page(schedule, exchange.getRequestURI().getQuery()).getBytes("UTF-8")
				: file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	static String page(Path schedule, String query) throws IOException
	{
		Map<String, Double> asked = new HashMap<>();
		for (String pair : query.split("&"))
		{
			asked.put(pair.split("=")[0], Double.parseDouble(pair.split("=")[1]));
		}
		StringBuilder html = new StringBuilder("<html><body>");
		for (String line : Files.readAllLines(schedule))
		{
			String[] f = line.split("\\|");
			String[] date = f[0].split("\\D");
			if (Integer.parseInt(date[0]) == asked.get("start_dd") && Integer.parseInt(date[1]) == asked.get("start_mm")
				&& Integer.parseInt(date[2]) == asked.get("start_yyyy"))
			{
				int minute = Math.floorMod(Integer.parseInt(f[1].substring(0, 2)) * 60 + Integer.parseInt(f[1].substring(3)) + (int)Math.round(asked.get("selTZ") * 60), 24 * 60);
				html.append(String.format("<div class=\"comp_head\">%s</div><div class=\"blockfix\"><div class=\"imgCenter\"><img src=\"%s\"></div>"
					+ "<div class=\"imgCenter\"><img src=\"%s\"></div><div class=\"fLeft\"><img src=\"%s\"></div>"
					+ "<div class=\"fLeft_time_live\">ST: %02d:%02d</div>", f[2], f[3], f[4], f[5], minute / 60, minute % 60));
				for (int i=6; i<f.length; i++)
				{
					html.append("<div class=\"chan_live_not_free\">").append(f[i]).append("</div>");
				}
				html.append("</div>");
			}
		}
		return html.append("</body></html>").toString();
	}
}
