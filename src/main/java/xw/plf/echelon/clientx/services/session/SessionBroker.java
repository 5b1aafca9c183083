/*
 * Static entry point that sends one request through the shared pooled session service and returns
 * its result.
 */
package xw.plf.echelon.clientx.services.session;

import xw.plf.echelon.clientx.services.session.base.SessionServiceImpl;
import xw.plf.echelon.services.agent.info.ParameterInfo;
import xw.plf.echelon.services.agent.info.ResultInfo;

public class SessionBroker {

	public static ResultInfo execute(String hosts, String ports, ParameterInfo parameter) throws Exception {
		return SessionServiceImpl.getInstance().execute(hosts, ports, parameter);
		
	}
}
