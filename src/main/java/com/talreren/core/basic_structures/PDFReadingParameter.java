package com.talreren.core.basic_structures;

import com.talreren.core.EnumPDFReadingMode;
import com.talreren.core.EnumRasterDataSource;

/**
 * 
 * The PDFReadingParameter class represents a PDF reading parameter.
 */
public class PDFReadingParameter {

    /**
     * The PDF reading mode.
     */
    @EnumPDFReadingMode
    public int mode = EnumPDFReadingMode.PDFRM_RASTER;

    /**
     * The dpi for reading PDF.
     * Default is 300.
     */
    public int dpi = 300;

    /**
     * The preferred rasterization data source of PDF
     */
    @EnumRasterDataSource
    public int rasterDataSource = EnumRasterDataSource.RDS_RASTERIZED_PAGES;

    /**
     * Keeps the field defaults: mode 2, dpi 300 and rasterDataSource 0.
     */
    public PDFReadingParameter() {

    }
}
