/*
 * Runs EchelonExtInitializer against an in-memory H2 database reached through the cubrid.*
 * properties, with the table built from the project's SQL script. One test fills a row and ciphers
 * through the properties it yields. The other empties the table and checks the defaults.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xw.plf.echelon.clientx.init.EchelonExtInitializer;
import xw.plf.echelon.services.agent.AgentStandIn;
import xw.plf.echelon.services.agent.Agents;

/**
 * Run as CUBRID runs it: the agent's address and the module's folder come from ECHELON_AGENT_INFO.
 */
class CubridStartTest {

	private static final String URL = "jdbc:h2:mem:cubrid;DB_CLOSE_DELAY=-1";

	@TempDir
	static File home;
	static AgentStandIn agent;
	static Connection database;

	@BeforeAll
	static void startAgentAndDatabase() throws Exception {
		agent = Agents.start(home);
		// Cleared so a folder set by another test class in this JVM cannot hide the value the
		// initializer derives.
		System.clearProperty("CRYPTO.MODULE");
		System.setProperty("cubrid.server.version", "11.2");
		// The initializer connects through this URL. DB_CLOSE_DELAY=-1 keeps the in-memory
		// database alive between connections, so the table made here is still found.
		System.setProperty("cubrid.default.url", URL);
		database = DriverManager.getConnection(URL);
		database.createStatement().execute(new String(Files.readAllBytes(Paths.get("src/main/sql/echelon_agent_info.sql")), "UTF-8"));
	}

	@AfterAll
	static void stop() throws Exception {
		agent.close();
		database.close();
	}

	@Test
	void theRowNamesTheAgentAndTheModuleFolder() throws Exception {
		String port = String.valueOf(agent.getPort());
		PreparedStatement insert = database.prepareStatement("INSERT INTO ECHELON_AGENT_INFO (CLIENT_FOLDER, AGENT_IP, AGENT_PORT) VALUES (?, ?, ?)");

		database.createStatement().execute("DELETE FROM ECHELON_AGENT_INFO");
		insert.setString(1, home.getPath());
		insert.setString(2, "127.0.0.1");
		insert.setString(3, port);
		insert.executeUpdate();

		// The one-argument eclDecIV takes its agent from system properties, so it decrypts only if
		// they name this agent.
		assertEquals("hello", DominoAdapter.eclDecIV(DominoAdapter.eclEncIV("127.0.0.1", port, "hello")));
		// The row's port ends up as the system property.
		assertEquals(port, System.getProperty("ECHELON_AGENT_PORT"));
	}

	@Test
	void anEmptyTableLeavesTheDefaults() throws Exception {
		database.createStatement().execute("DELETE FROM ECHELON_AGENT_INFO");
		// Called directly, because CipherBroker's static initializer runs only once per class
		// load.
		EchelonExtInitializer.init();

		// With no row, CRYPTO.MODULE is "," and the agent falls back to the local address and port
		// 29995.
		assertEquals(",", System.getProperty("CRYPTO.MODULE"));
		assertEquals("127.0.0.1", System.getProperty("ECHELON_AGENT_IP"));
		assertEquals("29995", System.getProperty("ECHELON_AGENT_PORT"));
	}
}
