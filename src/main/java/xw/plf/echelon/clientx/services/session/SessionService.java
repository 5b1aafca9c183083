/*
 * Contract for sending a parameter to one of several agent hosts and returning the result it sends
 * back.
 */
package xw.plf.echelon.clientx.services.session;

import xw.plf.echelon.services.agent.info.ParameterInfo;
import xw.plf.echelon.services.agent.info.ResultInfo;

public interface SessionService {
	
    public ResultInfo execute(String hosts, String ports, ParameterInfo parameter) throws Exception;

}
