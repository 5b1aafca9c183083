/*
 * Host example: the host's part and no more. "HostExample Class.method arg..." calls that public
 * static method of DominoAdapter or GibisAdapter by reflection, a String argument going to a
 * byte[] parameter as its bytes, and prints the result (a byte[] as hexadecimal).
 */
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import xw.plf.echelon.clientx.util.HexUtil;
import xw.plf.echelon.thirdparty.gibis.GibisAdapter;

public class HostExample {

	public static void main(String[] args) throws Exception {
		String[] target = args[0].split("\\.");
		Class<?>[] hosts = {DominoAdapter.class, GibisAdapter.class};
		Object[] values = new Object[args.length - 1];
		Object result = null;

		for (Class<?> host : hosts) {
			if (!host.getSimpleName().equals(target[0])) {
				continue;
			}
			for (Method method : host.getMethods()) {
				if (method.getName().equals(target[1]) && Modifier.isStatic(method.getModifiers())
						&& method.getParameterTypes().length == values.length) {
					for (int i = 0; i < values.length; i++) {
						values[i] = method.getParameterTypes()[i] == byte[].class ? args[i + 1].getBytes() : args[i + 1];
					}
					result = method.invoke(null, values);
					System.out.println(result instanceof byte[] ? HexUtil.bytesToHex((byte[]) result) : result);
					return;
				}
			}
		}
		System.err.println("no method " + args[0] + " with " + values.length + " arguments");
	}
}
