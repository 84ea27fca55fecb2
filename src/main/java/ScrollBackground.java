/*
 * Draws one image as a tiled grid that drifts by velocityX and velocityY pixels per step. update
 * moves the offsets once every frameDelay + 2 calls and wraps them by the tile size. drawTiles
 * draws a grid three tiles larger than the given area in each direction, starting one tile up and
 * left, so the shifted grid still covers the area.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollBackground {
  private Image tileImage;
  private int velocityX;
  private int velocityY;
  private int columns;
  private int rows;
  private int offsetX;
  private int offsetY;
  private int frameDelay;
  private int frameCounter = 0;

  public ScrollBackground(Image image, int width, int height, int dx, int dy, int delay) {
    columns = (width / image.getWidth()) + 3;
    rows = (height / image.getHeight()) + 3;
    velocityX = dx;
    velocityY = dy;
    tileImage = image;
    frameDelay = delay;
  }

  public void drawTiles(Graphics g) {
    for (int row = 0; row < rows; row = row + 1) {
      for (int col = 0; col < columns; col = col + 1) {
        g.drawImage(tileImage,
                    (col * tileImage.getWidth()) + offsetX - tileImage.getWidth(),
                    (row * tileImage.getHeight()) + offsetY - tileImage.getHeight(),
                    20);
      }
    }
  }

  public void update() {
    if (frameCounter > frameDelay) {
      offsetX = offsetX + velocityX;
      offsetY = offsetY + velocityY;

      // Wrapping by whole tiles past a full tile is invisible because the tiles repeat.
      if ((offsetX > tileImage.getWidth()) || (offsetX < -tileImage.getWidth())) {
        // Java's % keeps the sign, so with 16-pixel tiles an offset of 17 becomes 1 and -17
        // becomes -1.
        offsetX = offsetX % tileImage.getWidth();
      }

      if ((offsetY > tileImage.getHeight()) || (offsetY < -tileImage.getHeight())) {
        offsetY = offsetY % tileImage.getHeight();
      }

      frameCounter = 0;
    } else {
      frameCounter = frameCounter + 1;
    }
  }
}
