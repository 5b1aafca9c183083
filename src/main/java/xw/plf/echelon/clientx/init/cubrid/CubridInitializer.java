/*
 * Reads the CUBRID server version from a system property and, only when one is set, loads agent
 * settings from a database table. The client folder, agent IP and agent port found there are
 * published as system properties, with constants used when a value is missing. Every JDBC resource
 * opened here is released in the finally block, and exceptions are printed rather than thrown.
 */
package xw.plf.echelon.clientx.init.cubrid;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import xw.plf.echelon.clientx.CipherClientConstants;
import xw.plf.echelon.clientx.util.IOUtil;

public class CubridInitializer implements CipherClientConstants {
	
	private static final String NOT_DEFINED = "";

	public static void init() {
		String cubridServerVersion=null;
		try {
			cubridServerVersion = System.getProperty("cubrid.server.version", NOT_DEFINED);
			
			out("[CubridServerVersion:"+cubridServerVersion+"]");
			// The comparison ignores case; when the property is absent the default is returned, so
			// the database lookup is skipped.
			if(!NOT_DEFINED.equalsIgnoreCase(cubridServerVersion)) {
				loadAgentInfo(cubridServerVersion);
			} 

		} catch(Throwable e) {
			e.printStackTrace();
		} 	
	}
	

	public static void loadAgentInfo(String cubridServerVersion) {
		String clientFolder = null;
		String agentIP = null;
		String agentPort = null;
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		String sql = null;
				
		try {
			sql = "SELECT CLIENT_FOLDER, AGENT_IP, AGENT_PORT FROM ECHELON_AGENT_INFO";
			Class.forName("cubrid.jdbc.driver.CUBRIDDriver");
			// The default-connection URL is used, so no host, user or password is supplied here.
			connection = DriverManager.getConnection("jdbc:default:connection:");
			preparedStatement = connection.prepareStatement(sql);
			resultSet = preparedStatement.executeQuery();			
			// Every row overwrites the previous values, so with several rows the last one wins,
			// and with no rows all three stay null.
			while(resultSet.next()) {				
				clientFolder = resultSet.getString(1);
				agentIP = resultSet.getString(2);
				agentPort = resultSet.getString(3);
				out("["+ cubridServerVersion +"] set agentInfo from Database.");
			}
			
			// A null folder is replaced by "," before it is published, so the CRYPTO.MODULE
			// property is never set to null.
			if(clientFolder == null)
				clientFolder = ",";
			out("[" + cubridServerVersion + "] loaded the MPowerCrypto Module's location [Folder:"+ clientFolder +"]");
			System.setProperty("CRYPTO.MODULE", clientFolder);

			// Both values fall back together: a row with an IP but a null port still ends up with
			// HOST_IP and HOST_PORT.
			if(agentIP == null || agentPort == null) {
				System.out.println("["+ cubridServerVersion +"] set agentInfo from Default value.");
				agentIP = HOST_IP;
				agentPort= String.valueOf(HOST_PORT);
			}
			
			out("["+ cubridServerVersion +"] loaded AgentInfo [Echelon AgentIP:"+ agentIP
					+"][Port:"+ agentPort +"]");
			System.setProperty(ECHELON_AGENT_IP, agentIP);
			System.setProperty(ECHELON_AGENT_PORT, agentPort);

		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			// Closed in reverse order of opening, and this runs even when the query failed.
			IOUtil.closeQuietly(resultSet);
			IOUtil.closeQuietly(preparedStatement);
			IOUtil.closeQuietly(connection);
		}
		return;

	}

	
	private static void out(Object obj) {
		System.err.println(obj);
	}
	
}
