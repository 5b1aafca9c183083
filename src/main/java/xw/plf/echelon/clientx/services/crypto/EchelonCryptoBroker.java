/*
 * Static facade that hands every crypto call to the singleton EchelonCryptoServiceImpl, so callers
 * never manage an instance themselves.
 */
package xw.plf.echelon.clientx.services.crypto;

import java.util.List;

public final class EchelonCryptoBroker { 

	/**
	 * The implementation's initialize has an empty body, so the only effect here is to create the
	 * singleton on first use.
	 */
	public static void initialize() {
		getInstance().initialize(); 

		return;
	}

	public static void shutdown() {
		getInstance().shutdown();     

		return;
	}

	private static EchelonCryptoServiceImpl getInstance() {
		return EchelonCryptoServiceImpl.getInstance();
	}

    public static int modeState(String instance) {
        return getInstance().modeState(instance);
    }
    
    public static boolean exist(String instance,String keyName) {
    	return getInstance().exist(instance,keyName);
    }
    
    public static List<String> injectPublicKey(String instance,byte[] publicKey) {
    	return getInstance().injectPublicKey(instance,publicKey);
    }
    
    /**
     * The raw List return type matches the interface and the implementation.
     */
    public static List insertSecretKeyMng(String instance,String password,byte[] secretKey,String spec) {
    	return getInstance().insertSecretKeyMng(instance,password,secretKey,spec);
    }
    
    public static List insertSecretKey(String instance,String mngKey,byte[] encryptCertificate,String spec) { 
    	return getInstance().insertSecretKey(instance,mngKey,encryptCertificate,spec);
    }
}
