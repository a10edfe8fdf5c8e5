/*
 * Holds the outcome of processing one image: its source image's hash ID and tag, the result items,
 * a rotation transform and an error code with message. The protected constructor sets every field
 * at once, and the getters return the stored references, so callers share the same array and
 * matrix.
 */
package com.talreren.core.basic_structures;

import android.graphics.Matrix;

public class CapturedResult {
  private String originalImageHashId;
  private ImageTag originalImageTag;
  private CapturedResultItem[] items;
  private Matrix rotationTransformMatrix;
  private int errorCode;
  private String errorMessage;

  /**
   * Leaves every field null or zero, including the matrix.
   */
  public CapturedResult() {}

  protected CapturedResult(String originalImageHashId, ImageTag originalImageTag, CapturedResultItem[] items, float[] rotationTransformMatrixValues, int errorCode, String errorMessage) {    
    this.originalImageHashId = originalImageHashId;
    this.originalImageTag = originalImageTag;
    this.items = items;

    // Builds a new Matrix from the row-major values of a 3x3 matrix.
    this.rotationTransformMatrix = new Matrix();
    this.rotationTransformMatrix.setValues(rotationTransformMatrixValues);

    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public String getOriginalImageHashId() {
    return originalImageHashId;
  }

  public ImageTag getOriginalImageTag() {
    return originalImageTag;
  }

  public CapturedResultItem[] getItems() {
    return items;
  }

  public Matrix getRotationTransformMatrix() {
    return rotationTransformMatrix;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
