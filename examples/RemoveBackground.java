/*
 * Initialises the SDK with the licence path in the first argument, reads the photo named by the
 * second, and passes it to WXHumanMatting.removeBackground with a solid-colour background of the
 * same size. The result is saved to the third path. Any WXException prints its code and exits with
 * status 1.
 */
import com.velnerix.humanseg.*;

/** Puts the person of PHOTO onto a plain background and saves it as OUT: LICENCE PHOTO OUT. */
public class RemoveBackground {
    public static void main(String[] args) {
        try {
            System.out.println("SDK " + WXHumanSegSDK.version());
            WXHumanSegSDK.initWithLicensePath("wx_human_seg_sdk", args[0]);
            WXImage photo = WXImage.fromFile(args[1]);
            WXImage background = WXImage.fromColor(photo.width(), photo.height(), 0, 160, 80);
            WXHumanMatting matting = new WXHumanMatting();
            WXImage result = matting.removeBackground(photo, background);
            result.save(args[2]);
            // Native objects are released before terminate; if an exception is thrown, these
            // releases are skipped.
            result.release();
            matting.release();
            background.release();
            photo.release();
            WXHumanSegSDK.terminate();
        } catch (WXException e) {
            System.out.println("error " + e.errCode() + ": " + e.getMessage());
            System.exit(1);
        }
    }
}
