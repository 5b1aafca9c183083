/*
 * Contract for crypto key handling per instance: reading its mode state, checking whether a key
 * exists, injecting a public key, and storing secret keys, plus initialize and shutdown.
 */
package xw.plf.echelon.clientx.services.crypto;

import java.util.List;

public interface EchelonCryptoService { 

	public void initialize();

	public void shutdown();
	
    public int modeState(String instance);
    
    public boolean exist(String instance,String keyName);
    
    public List<String> injectPublicKey(String instance,byte[] publicKey);
    
    public List insertSecretKeyMng(String instance,String password,byte[] secretKey,String spec);
    
    public List insertSecretKey(String instance,String mngKey,byte[] encryptCertificate,String spec);
}
