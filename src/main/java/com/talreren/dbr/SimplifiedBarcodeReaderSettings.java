package com.talreren.dbr;

import com.talreren.core.EnumGrayscaleEnhancementMode;
import com.talreren.core.EnumGrayscaleTransformationMode;

/**
 * SimplifiedBarcodeReaderSettings
 *
 */
public class SimplifiedBarcodeReaderSettings {
  /**
   * barcodeFormatIds
   */
  public long barcodeFormatIds;
  /**
   * expectedBarcodesCount
   */
  public int expectedBarcodesCount;
  /**
   * grayscaleTransformationModes
   */
  @EnumGrayscaleTransformationMode
  public int[] grayscaleTransformationModes;
  /**
   * grayscaleEnhancementModes
   */
  @EnumGrayscaleEnhancementMode
  public int[] grayscaleEnhancementModes;
  /**
   * localizationModes
   */
  @EnumLocalizationMode
  public int[] localizationModes;
  /**
   * deblurModes
   */
  @EnumDeblurMode
  public int[] deblurModes;
  /**
   * minResultConfidence
   */
  public int minResultConfidence;
  /**
   * minBarcodeTextLength
   */
  public int minBarcodeTextLength;
  /**
   * barcodeTextRegExPattern
   */
  public String barcodeTextRegExPattern = "";
  /**
   * maxThreadsInOneTask
   */
  public int maxThreadsInOneTask;
  /**
   * scaleDownThreshold
   */
  public int scaleDownThreshold;
}
