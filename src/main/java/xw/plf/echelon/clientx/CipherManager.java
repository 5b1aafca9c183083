/*
 * Provides one shared object that loads an external crypto module and sends encrypt, decrypt,
 * masking, digest and partial-field requests to CipherUtil, while an EchelonWrapper holds the
 * permission flags, secret keys and history logging. getInstance creates the object once and runs
 * init. init finds the module folder, starts the factory, and injects the public key only when
 * that start succeeds. Each cipher call first has the wrapper fetch missing permission flags and
 * keys, then switches on a type code. When permission is absent or a step throws, the input comes
 * back unchanged unless exception mode rethrows. Two diagnostic methods return bracketed charset
 * and memory reports.
 */
package xw.plf.echelon.clientx;

import com.plf.crypto.echelon2.ECipherFactory;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;

import xw.plf.echelon.clientx.activate.EchelonActivator;
import xw.plf.echelon.clientx.util.CharacterSet;
import xw.plf.echelon.clientx.util.CipherUtil;
import xw.plf.echelon.clientx.util.ClientIPUtil;
import xw.plf.echelon.clientx.util.ExceptionUtil;
import xw.plf.echelon.clientx.util.FolderUtil;
import xw.plf.echelon.clientx.util.NumberGenerator;
import xw.plf.echelon.clientx.util.RSAKeyUtil;

class CipherManager implements CipherClientConstants {

    /**
     * Holds the factory's initialize result, so it stays false when no module path is found or the
     * factory reports failure.
     */
    private boolean isInitialized = false;
    private static CipherManager cipherManager = null;
    private EchelonWrapper wrapper = null;
    /**
     * Lock used by getInstance so that two first callers cannot both construct the object and run
     * init.
     */
    private static Object syncObject = new Object();
    
    /**
     * The check and creation both run under the lock, so init has finished before any caller
     * receives the instance. Later calls take the lock only to read the field.
     */
    public static CipherManager getInstance() {        
        
        synchronized (syncObject) {
            if (cipherManager == null) {
                cipherManager = new CipherManager();
                cipherManager.init();
            }
        }
        return cipherManager;
    }    
    
    private CipherManager() {        
    }   
    
    /**
     * The CRYPTO.MODULE system property takes priority over the folder lookup. The RSA public key
     * is injected only after the factory reports success.
     */
    private void init() {
        String path = null;
        if (!isInitialized) {
            path = System.getProperty("CRYPTO.MODULE");
            if(path == null) {
                path = FolderUtil.checkExtDir();
            }            
            if (path != null) {
                isInitialized = ECipherFactory.initialize(path);
                if (isInitialized) {
                    RSAKeyUtil.injectRSAPublicKey("ECHELON");
                }
            }
            else {
                EchelonActivator.info("Not configure the location(folder) of MPowerCryptoV2.0.jar");
            }            
            // The wrapper is created even when the path is missing or initialization fails, so
            // later calls reach a wrapper instead of a null field.
            wrapper = new EchelonWrapper();      
        }
    }   
    
    /**
     * Wraps the wrapper's display value in angle brackets. For example, a returned value X becomes
     * "<X>", and a null becomes "<null>" through string concatenation.
     */
    String configure(String instance, String agentIP, String ports, String clientIP, String appName) {
        StringBuffer message = new StringBuffer();
        message.append("<" + wrapper.displayExtFunYN(instance, agentIP, ports, clientIP, appName) + ">");
        return message.toString();
    }
    
    /**
     * A null or empty client IP is replaced by a local lookup. A null instance skips the wrapper,
     * so the method returns "false". Otherwise it returns the wrapper's boolean as "true" or
     * "false".
     */
    String reload(String instance, String agentIP, String ports, String clientIP, String appName) {
        boolean result = false;
        if(clientIP == null || "".equalsIgnoreCase(clientIP)) {
            clientIP = ClientIPUtil.getClientIP();
        }
        if (instance != null) {
            result = wrapper.reload(instance, agentIP, ports, clientIP, appName);
        }
        return String.valueOf(result);
    }
    
    /**
     * Encodes buf with each of the six charsets and decodes the bytes with every other one, which
     * gives 6 × 5 = 30 pairs, each appended as [[from:to][text]]. If a step throws, for example a
     * NullPointerException on a null buf, the error is logged and its text is appended after
     * whatever was already built.
     */
    String checkLang(String buf) {
        String[] charset = {"8859_1","ascii","UTF-8","KSC5601","EUC-KR","MS949"};
        StringBuffer result  = null;
        result = new StringBuffer();
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
                
            // An OutputStreamWriter built without a charset uses the platform default, so this
            // reports the JVM's default encoding.
            result.append("[JVM Charset:" + new OutputStreamWriter(os).getEncoding() + "]");
            for(int i=0; i< charset.length; i++) {
                for(int j=0; j< charset.length; j++) {
                    if(i!=j) {
                        result.append("[[" + charset[i] + ":" + charset[j] + "]");    
                        result.append("[" + new String(buf.getBytes(charset[i]), charset[j]) + "]]");  
                    }
                }
            } 
          
        } catch (Exception e) {
            EchelonActivator.error("CipherManager", e);
            result.append(e.toString());
        }
        return result.toString();        
    }
    
    
    /**
     * Reads JVM memory figures in MiB and echoes param as-is. The elapsed time covers only these
     * reads.
     */
    String checkSpeed(String param) {
        StringBuffer result = new StringBuffer();
        int MegaBytes = 1024 * 1024;
        long MaxMemory = 0;
        long TotalMemory = 0;
        long UsedMemory = 0;
        long FreeMemory = 0;
        long start =0,end=0;
         
          start = System.currentTimeMillis();

          MaxMemory = Runtime.getRuntime().maxMemory() / MegaBytes;
          TotalMemory = Runtime.getRuntime().totalMemory() / MegaBytes;
          FreeMemory = Runtime.getRuntime().freeMemory() / MegaBytes;
          // Used is derived from values already truncated by integer division. For example, a
          // total of 256.9 MiB becomes 256 and a free of 100.4 becomes 100, giving Used 156.
          UsedMemory = TotalMemory - FreeMemory;
         
          end = System.currentTimeMillis();
          
          result.append("[MODULE PROCESS TIME:" + (end-start) + "]");
          result.append("[MEMORY:");
          result.append("<Max:" + MaxMemory + ">");
          result.append("<Total:" + TotalMemory + ">");
          result.append("<Free:" + FreeMemory + ">");
          result.append("<Used:" + UsedMemory + ">]");
          result.append("[PARAMETER:" + param + "]");

        return result.toString();  
    }
    
    
    
     /**
      * Synchronized on the instance, so it runs one call at a time with the byte[] overload
      * against the shared wrapper state. Every branch decodes buf with decCode into bytes, applies
      * one operation and encodes the result with encCode.
      */
     synchronized String cipher(String agentIP, String ports, String clientIP, String appName, String dbUser
            , String tableName, String columnName, String rownum
            , String isDecrypt, String instance, int type, String key, String buf
            , String pattern, String parts, String decCode, String encCode) {
        String returnValue = null;
        int part = -1;
        byte[] buffer = null;
        
        try {
        	part = NumberGenerator.parseInt(parts,0);	
            // A null buf returns null before any wrapper or agent call is made.
            if(buf == null) {
                return buf;
            }            
            if(clientIP == null || "".equalsIgnoreCase(clientIP)) {
                clientIP = ClientIPUtil.getClientIP();
            }
            // The flags are fetched again whenever either one is false, so a client without
            // permission triggers a fetch on every call. The key is fetched only when the wrapper
            // has none for this instance and key.
            if(!wrapper.isExtFunYN() || !wrapper.isDecryptable()) {
                wrapper.generateExtFunYN(instance, agentIP, ports, clientIP, appName);
            }
            if (!wrapper.existSecretKey(instance, key)) {
                wrapper.generateSecretKey(instance, key, agentIP, ports);
            }
            
            // Checked again after the refresh. If permission is still missing, buf is returned
            // unchanged through the else branch.
            if(wrapper.isExtFunYN() && wrapper.isDecryptable()) {
                // String 타입
                switch(type) {
                    case ENCRYPT_CODE:
                        buffer = CharacterSet.decode(buf, decCode);
                        buffer = CipherUtil.encryptWithHex(instance, key, buffer, type);
                        returnValue = CharacterSet.encode(buffer,encCode);
                        break;
                    case DECRYPT_CODE:
                        buffer = CharacterSet.decode(buf, decCode);
                        buffer = CipherUtil.decryptWithHex(instance, key, buffer, type);
                        returnValue = CharacterSet.encode(buffer,encCode);  
                        // Only the decrypt types write history, and they pass the decrypted
                        // returnValue to the wrapper.
                        if(wrapper.isWriteLog()) {
                            wrapper.generateHistoryInfo(agentIP, ports, clientIP, appName
                                    , dbUser, tableName, columnName, rownum
                                    , instance, key, returnValue);
                        }
                        break;
                    case MASKING_CODE:
                        buffer = CharacterSet.decode(buf, decCode);
                        // The masking type and the age-decryption type are the only cases that
                        // pass pattern to decryptWithHex.
                        buffer = CipherUtil.decryptWithHex(instance, key, buffer, type, pattern);
                        returnValue = CharacterSet.encode(buffer,encCode);                        
                        break;
                    case ENCRYPTIV_CODE:
                        buffer = CharacterSet.decode(buf, decCode);
                        buffer = CipherUtil.encryptWithHex(instance, key, buffer, type);
                        returnValue = CharacterSet.encode(buffer,encCode);   
                        break;
                    case DECRYPTIV_CODE:
                        buffer = CharacterSet.decode(buf, decCode);
                        buffer = CipherUtil.decryptWithHex(instance, key, buffer, type);
                        returnValue = CharacterSet.encode(buffer,encCode); 
                        if(wrapper.isWriteLog()) {
                            wrapper.generateHistoryInfo(agentIP, ports, clientIP, appName
                                    , dbUser, tableName, columnName, rownum
                                    , instance, key, returnValue);
                        }
                        break;
                    case ENCRYPTP_CODE:
                        buffer = CharacterSet.decode(buf, decCode);
                        buffer = CipherUtil.encryptWithHex(instance, key, buffer, type);
                        returnValue = CharacterSet.encode(buffer,encCode);   
                        break;
                    case DECRYPTP_CODE:
                        buffer = CharacterSet.decode(buf, decCode);
                        buffer = CipherUtil.decryptWithHex(instance, key, buffer, type);
                        returnValue = CharacterSet.encode(buffer,encCode); 
                        if(wrapper.isWriteLog()) {
                            wrapper.generateHistoryInfo(agentIP, ports, clientIP, appName
                                    , dbUser, tableName, columnName, rownum
                                    , instance, key, returnValue);
                        }
                        break;
                    case DIGEST_CODE:
                        buffer = CharacterSet.decode(buf, decCode);
                        buffer = CipherUtil.digestWithHex(buffer);
                        returnValue = CharacterSet.encode(buffer,encCode);   
                        break;
                    case DECRYPT_AGE_CODE:
                        buffer = CharacterSet.decode(buf, decCode);
                        buffer = CipherUtil.decryptWithHex(instance, key, buffer, type, pattern);
                        returnValue = CharacterSet.encode(buffer,encCode); 
                        break;
                    // Partial 타입      
                    case DECRYPT_PART_CODE: // 부분필드암호화 복호화
                      buffer = CharacterSet.decode(buf, decCode);
                      buffer = CipherUtil.decPartWithHex(instance, key, buffer, part, DECRYPT_CODE);
                      returnValue = CharacterSet.encode(buffer, encCode);
                      if(wrapper.isWriteLog()) {
                          wrapper.generateHistoryInfo(agentIP, ports, clientIP, appName
                                  , dbUser, tableName, columnName, rownum
                                  , instance, key, returnValue);
                      }                        
                      
                        break;
                    case ENCRYPT_PART_CODE: // 부분필드암호화 암호화
                      buffer = CharacterSet.decode(buf, decCode);
                      buffer = CipherUtil.encPartWithHex(instance, key, buffer, part, ENCRYPT_CODE);
                      returnValue = CharacterSet.encode(buffer, encCode);
                        
                      break;
                    case DECRYPT_REVERSE_PART_CODE: // 부분필드암호화 복호화
                        buffer = CharacterSet.decode(buf, decCode);
                        buffer = CipherUtil.decRPartWithHex(instance, key, buffer, part, DECRYPT_CODE);
                        returnValue = CharacterSet.encode(buffer, encCode);
                        if(wrapper.isWriteLog()) {
                            wrapper.generateHistoryInfo(agentIP, ports, clientIP, appName
                                    , dbUser, tableName, columnName, rownum
                                    , instance, key, returnValue);
                        }
                        break;
                    case ENCRYPT_REVERSE_PART_CODE: // 부분필드암호화 암호화
                      buffer = CharacterSet.decode(buf, decCode);
                      buffer = CipherUtil.encRPartWithHex(instance, key, buffer, part, ENCRYPT_CODE);
                      returnValue = CharacterSet.encode(buffer, encCode);
                      break;
                    case DIGEST512_CODE:
                      buffer = CharacterSet.decode(buf, decCode);
                      buffer = CipherUtil.digest512WithHex(buffer);
                      returnValue = CharacterSet.encode(buffer,encCode);   
                      break;
                    // An unrecognized type code returns the input unchanged, just as missing
                    // permission does.
                    default:
                        returnValue = buf;
                }            
            }
            else {            
                returnValue = buf;
            }
        } catch(Exception e) {
            EchelonActivator.error("CipherManager", e);
            if(ExceptionUtil.isExceptionMode()) {
                throw new RuntimeException(e);
            }
            returnValue = buf;
        }
        return returnValue;
    }
    
    /**
     * Works on raw bytes, with no charset decoding or encoding. It has no early return for a null
     * buf, so the type switch receives a null buf when permission is granted.
     */
    synchronized byte[] cipher(String agentIP, String ports, String clientIP, String appName, String dbUser
            , String tableName, String columnName, String rownum
            , String isDecrypt, String instance, int type, String key, byte[] buf
            , String pattern, String parts, String decCode, String encCode) {
        byte[] returnValue = null;
        
        try {
            if(clientIP == null || "".equalsIgnoreCase(clientIP)) {
                clientIP = ClientIPUtil.getClientIP();
            }
            if(!wrapper.isExtFunYN() || !wrapper.isDecryptable()) {
                wrapper.generateExtFunYN(instance, agentIP, ports, clientIP, appName);
            }
            if (!wrapper.existSecretKey(instance, key)) {
                wrapper.generateSecretKey(instance, key, agentIP, ports);
            }
            
            //clientIP Refine 
            if(clientIP == null || "".equalsIgnoreCase(clientIP)) {
                clientIP = ClientIPUtil.getClientIP();
            }
            if(wrapper.isExtFunYN() && wrapper.isDecryptable()) {
                // Byte[] 타입
                switch(type) {
                    case ENCRYPT_CODE:
                        returnValue = CipherUtil.encrypt(instance, key, buf, type);
                        break;
                    case DECRYPT_CODE:
                        returnValue = CipherUtil.decrypt(instance, key, buf, type);
                        // History is written with an empty string here, since there is no decoded
                        // text to record.
                        if(wrapper.isWriteLog()) {
                            wrapper.generateHistoryInfo(agentIP, ports, clientIP, appName
                                    , dbUser, tableName, columnName, rownum
                                    , instance, key, "");    
                        }
                        break;
                    case ENCRYPT_IMAGE_CODE:
                      returnValue = CipherUtil.encryptImage(instance, key, buf, type);
                      break;
                    // Image encryption and decryption exist only in this byte overload.
                    case DECRYPT_IMAGE_CODE:
                      returnValue = CipherUtil.decryptImage(instance, key, buf, type);
                      break;
                    default:
                        returnValue = buf;
                }            
            }
            else {
//              isExtFunYN is N, wrapper.extfunYN 값이 없거나 관리도구에서 복호화 가능하게 권한 생성
                returnValue = buf;   
            }
        } catch(Exception e) {
            // Follows the same failure policy as the String overload: log the error, rethrow in
            // exception mode, and otherwise return the original bytes.
            EchelonActivator.error("CipherManager", e);
            if(ExceptionUtil.isExceptionMode()) {
                throw new RuntimeException(e);
            }
            returnValue = buf;
        }
        return returnValue;
    }
    
      /**
       * Not synchronized. It goes straight to the wrapper with a function name instead of a type
       * code, so it bypasses this class's lock, its permission refresh and its key fetch.
       */
      public String cipher(String agentIP, String ports, String clientIP, String appName, String dbUser,
          String tableName, String columnName, String rownum, String isDecrypt, String instance,
          String functionName, String key, String buf, String pattern, String part, String decCode,
          String encCode)
      {
        return this.wrapper.cipher(agentIP, ports, clientIP, appName, dbUser, tableName, columnName, rownum, isDecrypt, 
          instance, functionName, key, buf, pattern, part, decCode, encCode);
      }
    
}
