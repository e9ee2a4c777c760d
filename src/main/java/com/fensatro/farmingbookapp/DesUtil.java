package com.fensatro.farmingbookapp;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of a frame's message with an 8-byte key; the padding lets the decryptor give back the exact
 * bytes the encryptor took.
 */
public class DesUtil
{
  private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

  public static byte[] createEncryptor(byte[] key, byte[] data)
  {
    return run(Cipher.ENCRYPT_MODE, key, data);
  }

  /**
   * A message that can't be decrypted, such as one spoiled on the way, comes back as it came, so
   * that it fails the frame's check code and the frame is dropped.
   */
  public static byte[] createDecryptor(byte[] key, byte[] data)
  {
    try
    {
      return run(Cipher.DECRYPT_MODE, key, data);
    }
    catch (IllegalStateException e)
    {
      return data;
    }
  }

  private static byte[] run(int mode, byte[] key, byte[] data)
  {
    try
    {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
      return cipher.doFinal(data);
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException("DES failed", e);
    }
  }
}
