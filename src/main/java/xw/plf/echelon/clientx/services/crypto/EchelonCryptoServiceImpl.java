/*
 * Lazily created singleton that carries out each key operation by asking ECipherFactory for a
 * cipher object and forwarding the arguments to it. It keeps no state of its own, so every call
 * fetches its cipher object afresh. The initialize and shutdown methods are empty.
 */
package xw.plf.echelon.clientx.services.crypto;

import com.plf.crypto.echelon2.ECipherFactory;
import com.plf.crypto.echelon2.ECipherState;
import com.plf.crypto.echelon2.ERSASecure;
import com.plf.crypto.echelon2.ESecure;

import java.util.List;

public class EchelonCryptoServiceImpl implements EchelonCryptoService{
	
	private static EchelonCryptoServiceImpl instance = null;
	
	/**
	 * Lock object that makes the first creation in getInstance happen only once, even when several
	 * threads call it together.
	 */
	private static Object syncObject         = new Object();
	
	private EchelonCryptoServiceImpl() {
		super();
	}
	
	/**
	 * Creation and the initialize call both happen under the lock, so no caller gets an instance
	 * before initialize has run.
	 */
	public static EchelonCryptoServiceImpl getInstance() {
		synchronized (syncObject) {
			if(instance == null) {
				instance = new EchelonCryptoServiceImpl();
				instance.initialize();
			}
		}
		return instance;
	}
	
	
	public void initialize() {
		
		return;
	}
	
	
	public void shutdown() {
		
		return;
	}
	
	public int modeState(String instance) {
		return ECipherState.modeState(instance);
	}


	public boolean exist(String instance,String keyName) {
		ESecure eSecure=null;
		// A factory object is requested on every call rather than cached; the cast assumes that
		// the "ESECURE" name yields an ESecure.
		eSecure = (ESecure)ECipherFactory.getInstance("ESECURE");
		return eSecure.exist(instance,keyName);
	}
	
	/**
	 * The unchecked warning is suppressed because the cipher object's list is returned as
	 * List<String> without a check.
	 */
	@SuppressWarnings("unchecked")
	public List<String> injectPublicKey(String instance,byte[] publicKey) {
		ERSASecure eRSASecure=null;
		eRSASecure = (ERSASecure)ECipherFactory.getInstance("ERSASECURE");
		return eRSASecure.injectPublicKey(instance,publicKey);
	}
	
	@SuppressWarnings("unchecked")
	public List insertSecretKeyMng(String instance,String password,byte[] secretKey,String spec) {
		ESecure eSecure=null;
		eSecure = (ESecure)ECipherFactory.getInstance("ESECURE");
		return eSecure.insertSecretKeyMng(instance,password,secretKey,spec);
	}

	@SuppressWarnings("unchecked")
	public List insertSecretKey(String instance,String mngKey,byte[] encryptCertificate,String spec) {
		ESecure eSecure=null;
		eSecure = (ESecure)ECipherFactory.getInstance("ESECURE");
		return eSecure.insertSecretKey(instance,mngKey,encryptCertificate,spec);
	}
}
