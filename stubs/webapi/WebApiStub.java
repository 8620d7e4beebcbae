/*
 * Stand-in for the app's web API, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver over a data file of accounts and recharge codes (accounts.properties).
 *   get_cli_options.php?username=U&password=P        the account's caller-ID numbers, then "withheld"
 *   redeem_code.php?username=U&password=P&code=C     credits an unused code to the account's balance
 * Start: java stubs/webapi/WebApiStub.java [port] [data file]   (listens on 127.0.0.1)
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class WebApiStub {

	private static class Account {
		String password;
		BigDecimal balance;
		List<String> numbers;
	}

	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, BigDecimal> codes = new HashMap<>();
	private final HttpServer server;

	public WebApiStub(int port, String dataFile) throws IOException {
		Properties data = new Properties();
		try (InputStream in = new FileInputStream(dataFile)) {
			data.load(in);
		}
		for (String key : data.stringPropertyNames()) {
			String value = data.getProperty(key);
			if (key.startsWith("account.")) {
				String[] fields = value.split(";", 3);
				Account account = new Account();
				account.password = fields[0];
				account.balance = new BigDecimal(fields[1]);
				account.numbers = Arrays.asList(fields[2].split(","));
				accounts.put(key.substring("account.".length()), account);
			} else if (key.startsWith("code.")) {
				codes.put(key.substring("code.".length()), new BigDecimal(value));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/get_cli_options.php", exchange -> answer(exchange, cliOptions(query(exchange))));
		server.createContext("/redeem_code.php", exchange -> answer(exchange, redeemCode(query(exchange))));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String status(int response, String status) {
		return "{\"response\":" + response + ",\"result\":{\"status\":\"" + status + "\"}}";
	}

	private Account login(Map<String, String> params) {
		Account account = accounts.get(params.get("username"));
		return account != null && account.password.equals(params.get("password")) ? account : null;
	}

	/** Flat pairs, no spaces: the count (one digit) and the values stand where the app's parser reads them. */
	private synchronized String cliOptions(Map<String, String> params) {
		Account account = login(params);
		if (account == null) {
			return status(0, "Wrong user name or password");
		}
		List<String> numbers = account.numbers.subList(0, Math.min(7, account.numbers.size()));
		StringBuilder json = new StringBuilder("{\"response\":1,\"result\":{\"count\":").append(numbers.size() + 1);
		for (int i = 0; i < numbers.size(); i++) {
			json.append(",\"cli_number_option").append(i + 1).append("\":\"").append(numbers.get(i)).append('"');
		}
		return json.append(",\"withheld\":\"Withheld\"}}").toString();
	}

	private synchronized String redeemCode(Map<String, String> params) {
		Account account = login(params);
		if (account == null) {
			return status(0, "Wrong user name or password");
		}
		BigDecimal amount = codes.remove(params.get("code"));
		if (amount == null) {
			return status(0, "Unknown or used recharge code");
		}
		account.balance = account.balance.add(amount);
		return status(1, "Credited " + amount + ", new balance " + account.balance);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		WebApiStub stub = new WebApiStub(port, args.length > 1 ? args[1] : "stubs/webapi/accounts.properties");
		System.out.println("Web API stub on http://127.0.0.1:" + stub.port() + "/");
	}
}
