package com.talreren.cvr;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.dbr.SimplifiedBarcodeReaderSettings;
import com.talreren.ddn.SimplifiedDocumentNormalizerSettings;
import com.talreren.dlr.SimplifiedLabelRecognizerSettings;

/**
 * The SimplifiedCaptureVisionSettings class declares a set of image processing settings.
 * */
public class SimplifiedCaptureVisionSettings {

  /**
   * Specifies the allowable maximum number of image processing tasks that can run concurrently.
   * */
  public int maxParallelTasks;

  /**
   * Sets the minimum interval when acquiring images.
   * */
  public int minImageCaptureInterval;

  /**
   * Sets the region of interest, which restricts the area for processing.
   *
   * @see #roiMeasuredInPercentage
   * */
  public Quadrilateral roi;

  /**
   * The flag indicating whether {@link #roi} is measured in percentage.
   * */
  public int roiMeasuredInPercentage;

  /**
   * How to return original image.
   * */
  public int outputOriginalImage;

  /**
   * The timeout value for processing.
   * */
  public int timeout;

  /**
   * The barcode settings.
   * */
  public SimplifiedBarcodeReaderSettings barcodeSettings;

  /**
   * The text line recognition related settings.
   * */
  public SimplifiedLabelRecognizerSettings labelSettings;

  /**
   * The document settings.
   * */
  public SimplifiedDocumentNormalizerSettings documentSettings;

}
