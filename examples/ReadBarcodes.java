import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.cvr.CaptureVisionRouter;
import com.talreren.cvr.CapturedResult;
import com.talreren.dbr.BarcodeResultItem;

/**
 * The library's example: reads the barcodes in the image files given on the command line and
 * prints, for each file, every barcode's format and text, or the error that kept it from being read.
 */
public class ReadBarcodes {
    public static void main(String[] args) {
        CaptureVisionRouter router = new CaptureVisionRouter();
        for (String file : args) {
            CapturedResult result = router.capture(file);
            System.out.println(file + ":");
            if (result.getErrorCode() != 0) {
                System.out.println("  error " + result.getErrorCode() + ": " + result.getErrorString());
            }
            for (CapturedResultItem item : result.getItems()) {
                if (item instanceof BarcodeResultItem) {
                    BarcodeResultItem barcode = (BarcodeResultItem) item;
                    System.out.println("  " + barcode.getFormatString() + ": " + barcode.getText());
                }
            }
        }
    }
}
