// Stands in for EpMedia (VideoHandle.*, com.github.yangjie10930:EpMedia, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package VideoHandle;

/**
 * Text drawn on a video; the app uses its colour names.
 */
public class EpText {

    private EpText() {
    }

    public enum Color {
        Red("red"), Orange("orange"), Yellow("yellow"), Green("green"), Blue("blue"), Purple("purple"),
        White("white"), Black("black"), Gray("gray"), Cyan("cyan"), SkyBlue("skyblue"), DarkBlue("darkblue");

        private final String colorValue;

        Color(String colorValue) {
            this.colorValue = colorValue;
        }

        /** The colour as ffmpeg's drawtext takes it. */
        public String getColor() {
            return colorValue;
        }
    }
}
