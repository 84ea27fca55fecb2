/*
 * Draws the screens of a colour-code guessing game onto an MIDP Graphics: logo, title, menus,
 * help, credits, the board and the end screens. The constructor loads the images once and reads
 * the screen size and the shared game state from the canvas. The paint methods then read that
 * state, along with the canvas's selectedItem and settings. The title slide and the cursor blink
 * advance by one step on each call, so their speed follows how often they are painted. All text
 * goes through drawText, which cuts glyphs out of one bitmap font strip; drawCentered and
 * drawWrapped only work out where it starts.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Renderer {
	  
    /**
     * Paths of the logo screens. The constructor loads one Image per entry into logos in the same
     * order, so logoIndex picks among them and must stay below this array's length.
     */
    public String[] imagePaths = {
        "/iwlogo.png",
        "/ribeslogo.png",
    };
    
    private Image[] logos;
    public int logoIndex = 0;

    // resource images
    private Image titleImage;
    private Image codeImage;
    private Image scientistImage;
    private Image winImage;
    private Image bottomBar;
    private Image topBar;
    private Image colorsBar;
    private Image[] pegImages;
    private Image selFrame;
    private Image selLine;
    private Image arrowLeft;
    private Image arrowRight;
    private Image whitePin;
    private Image blackPin;
    private Image fontImage;
    private Image backImage;

    // misc
    private int width;
    private int height;
    private int centerX;
    private int centerY;

    // reference to game stuff
    private GameCanvas canvas;
    private MemoryGame state;

    /**
     * Tiled scrolling background drawn behind the menu, options and difficulty screens.
     */
    public ScrollBackground backdrop;

    // glyph widths of the bitmap font, indexed by character code minus 32
    private int[] charWidths = {
        7, 4, 4, 6, 6, 7,6, 3, 4, 4, 6, 6, 3, 4, 2, 5,
        6, 3, 6, 6, 6, 6, 6, 6, 6, 6, 2, 3, 6, 5, 6, 5,
        7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 4, 5, 6, 6, 6, 6,
        6, 6, 7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 3, 5, 3, 6,
        3, 6, 6, 6, 6, 6, 5, 6, 6, 2, 3, 6, 2, 6, 6, 6,
        6, 6, 6, 6, 4, 6, 6, 6, 6, 6, 6, 4, 7, 3, 5, 7
    };

    // animation counters
    private int scrollOffset = 0;
    /**
     * Counts down once per paintGame call. The cursor peg is drawn only while the counter is below
     * 5, and it restarts at 10 after passing 0. Once the cycle is running, the peg shows for 5
     * calls (4 down to 0) and hides for 6 (10 down to 5).
     */
    private int blinkTimer = 5;

    public Renderer(GameCanvas c) {


        canvas = c;
        // canvas.state must already be set when the Renderer is built, because this field is not
        // read again.
        this.state = canvas.state;
        // The screen size is read once here, so every layout uses the size the canvas had at
        // construction.
        width = canvas.getWidth();
        height = canvas.getHeight();
        centerX = width / 2;
        centerY = height / 2;

        // peg images by colour index: 0 is the undo button, 7 the hidden peg
        pegImages = new Image[8];

        logos = new Image[imagePaths.length];
        
        int i = 0;

        // load images
        try {

            for (i = 0; i < imagePaths.length; i++) {
                logos[i] = Image.createImage(imagePaths[i]);
            }


            titleImage = Image.createImage("/title.png");
            pegImages[1] = Image.createImage("/blue.png");
            pegImages[2] = Image.createImage("/red.png");
            pegImages[3] = Image.createImage("/green.png");
            pegImages[4] = Image.createImage("/yellow.png");
            pegImages[6] = Image.createImage("/lightblue.png");
            pegImages[5] = Image.createImage("/fuxia.png");
            // Index 7 is what the board shows in place of each secret peg until the game ends.
            pegImages[7] = Image.createImage("/hidden.png");
            pegImages[0] = Image.createImage("/undo.png");
            bottomBar = Image.createImage("/bottombar.png");
            topBar = Image.createImage("/topbar.png");
            colorsBar = Image.createImage("/colorsbar.png");
            arrowLeft = Image.createImage("/arrowleft.png");
            arrowRight = Image.createImage("/arrowright.png");
            whitePin = Image.createImage("/pinwhite.png");
            blackPin = Image.createImage("/pinblack.png");
            codeImage = Image.createImage("/code.png");
            scientistImage = Image.createImage("/scientist.png");
            winImage = Image.createImage("/win.png");
            selFrame = Image.createImage("/selframe.png");
            selLine = Image.createImage("/selline.png");
            fontImage = Image.createImage("/fonts.png");
            backImage = Image.createImage("/back.png");

        } catch (IOException e) {
        }

       // Built after loading because it takes backImage and the screen size.
       backdrop = new ScrollBackground(backImage, width, height, 1, 1, 1);
    }

    public void paintLogo(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        // Centres the current logo by offsetting half its size from the screen centre.
        g.drawImage(logos[logoIndex], (width / 2) - (logos[logoIndex].getWidth() / 2), (height / 2) - (logos[logoIndex].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
    }

    // draws the title screen
    public void paintTitle(Graphics g) {
        // scrollOffset grows by 4 per call and is never reset, so the slide-in plays once per
        // Renderer.
        scrollOffset += 4;
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);

        g.drawImage(titleImage, centerX, centerY - titleImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);

        // scientist slides in from the left, code from the right, both stop at the centre
        int slideX = centerX - scientistImage.getWidth() / 2 < -100 + scrollOffset ? centerX - scientistImage.getWidth() / 2 : -100 + scrollOffset;
        // slideX is the smaller of the resting x and -100 + scrollOffset. With width 176 and a
        // 60-pixel scientist, the resting x is 58: the image starts at -96 and stops once
        // scrollOffset reaches 160. It is bottom-aligned one code-image height above the screen
        // bottom, so it sits on the code image.
        g.drawImage(scientistImage, slideX, height - codeImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);

        // Here the larger of the resting x and width - scrollOffset is taken, so the code image
        // moves leftwards. The resting x uses the scientist's width so both images line up. With
        // the numbers above, it starts at 172 and stops at 58 once scrollOffset reaches 120.
        slideX = centerX - scientistImage.getWidth() / 2 > width - scrollOffset ? centerX - scientistImage.getWidth() / 2 : width - scrollOffset;
        g.drawImage(codeImage, slideX, height, Graphics.BOTTOM | Graphics.LEFT);

    }

    // draws the main menu
    public void paintMenu(Graphics g) {
        g.setColor(0x888888);
        g.fillRect(0, 0, width, height);

        // backdrop
        backdrop.drawTiles(g);

        // bg
        g.setColor(225, 208, 190);
        g.fillRect(20, 75, width - 40, 105);

        // frame
        g.setColor(115, 11, 20);
        // The 11-pixel highlight bar sits at 84 + 15 * selectedItem, one pixel above the text row
        // of the chosen item at 85 + 15 * item. For example, item 2, drawn at 115, is marked by a
        // bar from 114 to 124.
        g.fillRect(20, 75 + (15 * (canvas.selectedItem)) + 9, width - 40, 11);


        // draw text
        drawCentered(g, canvas.settings.strings[canvas.settings.startGameKey][canvas.settings.language], 85);
        drawCentered(g, canvas.settings.strings[canvas.settings.continueGameKey][canvas.settings.language], 100);
        drawCentered(g, canvas.settings.strings[canvas.settings.helpKey][canvas.settings.language], 115);
        drawCentered(g, canvas.settings.strings[canvas.settings.optionsKey][canvas.settings.language], 130);
        drawCentered(g, canvas.settings.strings[canvas.settings.creditsKey][canvas.settings.language], 145);
        drawCentered(g, canvas.settings.strings[canvas.settings.exitKey][canvas.settings.language], 160);
        // Both images are centred on the scientist's width and stacked at the top, with the code
        // image below the scientist.
        int x = centerX - scientistImage.getWidth() / 2;

        g.drawImage(scientistImage, x, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(codeImage, x, scientistImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public void paintOptions(Graphics g) {
        g.setColor(0x888888);
        g.fillRect(0, 0, width, height);

        // backdrop
        backdrop.drawTiles(g);

        // bg
        g.setColor(225, 208, 190);
        g.fillRect(20, 50, width - 40, 60);

        // frame
        g.setColor(115, 11, 20);
        // Same highlight scheme as the menu with its base at 50, matching the items at 60, 75 and
        // 90. The second bar stays behind the heading at 10.
        g.fillRect(20, 50 + (15 * (canvas.selectedItem)) + 9, width - 40, 11);
        g.fillRect(20, 0 + 9, width - 40, 11);


        // draw text
        drawCentered(g, canvas.settings.strings[canvas.settings.optionsKey][canvas.settings.language], 10);
        if(canvas.settings.soundEnabled){
            drawCentered(g, canvas.settings.strings[canvas.settings.soundOnKey][canvas.settings.language], 60);
        }
        else{
            drawCentered(g, canvas.settings.strings[canvas.settings.soundOffKey][canvas.settings.language], 60);
        }
        // The language item shows the current language's name instead of a translated label.
        drawCentered(g, canvas.settings.languageNames[canvas.settings.language], 75);
        drawCentered(g, canvas.settings.strings[canvas.settings.exitKey][canvas.settings.language], 90);

    }

    public void paintDifficulty(Graphics g) {
        g.setColor(0x888888);
        g.fillRect(0, 0, width, height);

        // backdrop
        backdrop.drawTiles(g);

        // bg
        g.setColor(225, 208, 190);
        g.fillRect(20, 55, width - 40, 60);

        // frame
        g.setColor(115, 11, 20);
        // A base of 55 lines the bar up with the levels drawn at 65, 80 and 95.
        g.fillRect(20, 55 + (15 * (canvas.selectedItem)) + 9, width - 40, 11);
        g.fillRect(20, 0 + 9, width - 40, 11);


        // draw text
        drawCentered(g, canvas.settings.strings[canvas.settings.difficultyKey][canvas.settings.language], 10);
        drawCentered(g, canvas.settings.strings[canvas.settings.easyKey][canvas.settings.language], 65);
        drawCentered(g, canvas.settings.strings[canvas.settings.mediumKey][canvas.settings.language], 80);
        drawCentered(g, canvas.settings.strings[canvas.settings.hardKey][canvas.settings.language], 95);

    }

    public void paintAbout(Graphics g) {
        g.setColor(225, 208, 190);
        g.fillRect(0, 0, width, height);

        int x = centerX - scientistImage.getWidth() / 2;

        g.drawImage(scientistImage, x, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(codeImage, x, scientistImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        // draw text
        drawCentered(g, "v 1.2", 70);
        drawCentered(g, "by pegstudio", 80);
        drawCentered(g, "Programming", 95);
        drawCentered(g, "Marco Bianchi", 105);
        drawCentered(g, "Art", 125);
        drawCentered(g, "Dario Verdi", 135);
        drawCentered(g, "Sound", 155);
        drawCentered(g, "Elena Neri", 165);
        drawCentered(g, "support@pegstudio.example", 185);
        drawCentered(g, "www.pegstudio.example", 197);
    }

    // draws all active elements in the game screen
    public void paintGame(Graphics g) {

        // draw background
        g.drawImage(topBar, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bottomBar, 0, height, Graphics.BOTTOM | Graphics.LEFT);
        // The colours bar image is stacked four times below the top bar.
        for (int i = 0; i < 4; i++) {
            g.drawImage(colorsBar, 0, topBar.getHeight() + (colorsBar.getHeight() * i), Graphics.TOP | Graphics.LEFT);
        }

        // pegs
        for (int i = 0; i < 6 + 1; i++) {
            // Draws palette entries 0 (the undo image) to 6. A negative dragOffset shifts the
            // whole strip left in 34-pixel steps, so screen slot s shows entry s - dragOffset.
            g.drawImage(pegImages[i], 7 + ((i + state.dragOffset) * 34), height - 6, Graphics.BOTTOM | Graphics.LEFT);
        }

        // cursor etc
        g.drawImage(selFrame, 2 + (state.cursorValue * 34), height - 2, Graphics.BOTTOM | Graphics.LEFT);
        int i = 0;
        // Fills the strip left of the frame with line segments, starting one slot beyond the left
        // screen edge. The loop below fills the slots right of the frame up to 6.
        for (i = -1; i < state.cursorValue; i++) {
            g.drawImage(selLine, 2 + (i * 34), height - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        for (i = state.cursorValue + 1; i < 7; i++) {
            g.drawImage(selLine, (34 * i) - 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        
        // game status: 0 playing, 1 won, 2 lost
        if (blinkTimer < 5 && state.gameStatus == state.STATE_NONE) {
            // The blinking peg is the palette entry under the cursor: cursor 2 with dragOffset -1
            // gives entry 3. It goes into column pegIndex of the row being guessed.
            g.drawImage(pegImages[state.cursorValue - state.dragOffset], 7 + (state.pegIndex * 34), height - 9 - ((state.currentSlot + 1) * 20), Graphics.BOTTOM | Graphics.LEFT);
        }

        blinkTimer--;
        if (blinkTimer < 0) {
            blinkTimer = 10;
        }

        // draw previous guesses
        for (i = 0; i < state.rowCount; i++) {
            int j = 0;
            for (j = 0; j < 4; j++) {
                if (state.guesses[i].pegs[j] != state.NO_CHOICE) {
                    // Row i sits (i + 1) * 20 pixels above a base 9 pixels over the bottom, so row
                    // 0 ends at height - 29 and row 1 at height - 49. Slots still holding
                    // NO_CHOICE are left empty.
                    g.drawImage(pegImages[state.guesses[i].pegs[j]], 7 + (j * 34), height - 9 - ((i + 1) * 20), Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }

        // draw arrows
        if (state.dragOffset < 0) {
            g.drawImage(arrowLeft, 0, height - 1, Graphics.BOTTOM | Graphics.LEFT);
        }
        // Together these tests treat -difficulty to 0 as the range of dragOffset; each arrow shows
        // while its end has not been reached.
        if (state.dragOffset > -state.difficulty) {
            g.drawImage(arrowRight, width, height - 1, Graphics.BOTTOM | Graphics.RIGHT);
        }

        // draw result pins, black first, in a 2x2 grid beside each guess
        int[] px = {143, 156, 143, 156};
        // The four pin spots are filled black first, then white, so blacks + whites must not
        // exceed 4. Each guess row sits 20 pixels higher.
        int[] py = {170, 170, 177, 177};
        int pi = 0;
        int ly = 0;
        for (ly = 0; ly < state.rowCount; ly++) {
            // pi restarts for each row, so every row fills its pins from the top-left spot. For
            // example, 2 blacks and 1 white put black pins at (143,170) and (156,170) and a white
            // one at (143,177) in row 0. Pin positions are fixed pixel values, unlike the peg
            // rows, which are measured from the screen bottom.
            pi = 0;
            for (i = 0; i < state.guesses[ly].blacks; i++) {
                g.drawImage(blackPin, px[pi], py[pi] - (20 * ly), Graphics.BOTTOM | Graphics.LEFT);
                pi++;
            }

            for (i = 0; i < state.guesses[ly].whites; i++) {
                g.drawImage(whitePin, px[pi], py[pi] - (20 * ly), Graphics.BOTTOM | Graphics.LEFT);
                pi++;
            }
        }

        // draw secret code
        for (i = 0; i < 4; i++) {
            // The secret row, 191 pixels above the bottom, shows the real colours only once
            // gameStatus has left STATE_NONE.
            if (state.gameStatus != state.STATE_NONE) {
                g.drawImage(pegImages[state.secret.pegs[i]], 7 + (i * 34), height - 11 - 180, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawImage(pegImages[7], 7 + (i * 34), height - 11 - 180, Graphics.BOTTOM | Graphics.LEFT);
            }
        }

        if (state.gameStatus == state.STATE_WON) {
            int x = centerX - scientistImage.getWidth() / 2;

            g.drawImage(scientistImage, x, height - codeImage.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(codeImage, x, height, Graphics.BOTTOM | Graphics.LEFT);

            // The win image is centred on its own width and placed one more code-image height up,
            // above the scientist.
            x = centerX - winImage.getWidth() / 2;

            g.drawImage(winImage, x, height - codeImage.getHeight() * 2, Graphics.BOTTOM | Graphics.LEFT);
        } else if (state.gameStatus == state.STATE_LOST) {
            drawStatus(canvas.settings.strings[canvas.settings.oopsKey][canvas.settings.language], g);
        }

        // draw pause menu
        if (state.paused) {
            g.setColor(225, 208, 190);
            // The pause panel covers the lower half, from centerY down by centerY pixels.
            g.fillRect(0, centerY, width, centerY);
            drawCentered(g, canvas.settings.strings[canvas.settings.exitKey][canvas.settings.language], centerY + 5);
        
            drawText(g, canvas.settings.strings[canvas.settings.yesKey][canvas.settings.language], 2, height-10);
            // The no label starts 30 pixels in from the right edge.
            drawText(g, canvas.settings.strings[canvas.settings.noKey][canvas.settings.language], width-30, height-10);
        }
    }

    public void paintGameOver(Graphics g) {
        g.setColor(225, 208, 190);
        g.fillRect(0, 0, width, height);

        drawCentered(g, "Game Over", 81);
        // The count is appended by string concatenation right after the label.
        drawCentered(g, canvas.settings.strings[canvas.settings.gamesWonKey][canvas.settings.language] + (state.roundsWon), 110);

        drawCentered(g, canvas.settings.strings[canvas.settings.pressKeyKey][canvas.settings.language], height - 15);
    }

    // draw text character by character using image sprites
    public void drawText(Graphics g, String text, int x, int y) {
        int k = x;
        int i = 0;
        char c;
        int offset = 0;
        for (i = 0; i < text.length(); i++) {
            c = text.charAt(i);
            // offset is c - 32, which is both the glyph row in the font strip and the index into
            // charWidths. The 96 widths therefore cover only codes 32 to 127; for example, 'A'
            // (65) uses row 33.
            offset = c - 33 + 1;
            // Clipping to one 8 by 12 cell and drawing the strip 12 * offset pixels higher leaves
            // only that glyph's row visible. The pen then moves by the glyph's own width, not the
            // cell width.
            g.setClip(k, y, 8, 12);
            g.drawImage(fontImage, k, y - (12 * offset), Graphics.TOP | Graphics.LEFT);
            k += charWidths[offset];
        }

        // The clip is reset to the full screen, or later drawing would stay confined to the last
        // glyph cell.
        g.setClip(0, 0, width, height);

    }

    public void drawCentered(Graphics g, String text, int y) {
        int i = 0;
        int textWidth = 0;
        for (i = 0; i < text.length(); i++) {
            // Uses the same c - 32 index as drawText. With width 176 and a total width of 40
            // pixels, the text starts at 88 - 20 = 68.
            textWidth += charWidths[text.charAt(i) - 33 + 1];
        }
        drawText(g, text, (width >> 1) - (textWidth >> 1), y);
    }

    // draw win or loss text
    private void drawStatus(String status, Graphics g) {
        g.setColor(225, 208, 190);
        // An 11-pixel band at y 80 sits behind the text drawn at 81.
        g.fillRect(0, 80, width, 11);
        drawCentered(g, status, 81);
    }
    
    public void paintWin(Graphics g){
        g.setColor(225, 208, 190);
        g.fillRect(0, 0, width, height);
        drawCentered(g, canvas.settings.strings[canvas.settings.wellDoneKey][canvas.settings.language], 81);
        drawCentered(g, canvas.settings.strings[canvas.settings.gamesWonKey][canvas.settings.language] + (state.roundsWon), 110);
        // easyKey, mediumKey and hardKey name the levels, as in paintDifficulty, so
        // state.difficulty must be 0 to 2.
        drawCentered(g, canvas.settings.strings[canvas.settings.levelKey][canvas.settings.language] + ":" + canvas.settings.strings[canvas.settings.easyKey + state.difficulty][canvas.settings.language], 140);

        drawCentered(g, canvas.settings.strings[canvas.settings.pressKeyKey][canvas.settings.language], height - 15);
    }
    
    public void paintIntro(Graphics g){
        g.setColor(225, 208, 190);
        g.fillRect(0, 0, width, height);
        // Starts at -5 because drawWrapped adds 10 before the first line, so the first line lands
        // at 5. Each call returns the y for the next paragraph. A language outside 0 to 3 leaves
        // only the background.
        int y = -5;
        switch (canvas.settings.language){
            case 0:
                y=drawWrapped("You have to discover the colour of the 4 hidden elements of the scientist code.", y, g);
                y=drawWrapped("You have 8 tries. After each try you will be told how close you have been to the solution.", y, g);
                y=drawWrapped("One white peg for each correct colour, one black peg for each correct colour in the right position.", y, g);
                
                break;
            case 1:
                y=drawWrapped("Devi scoprire il colore dei 4 elementi segreti del codice.", y, g);
                y=drawWrapped("Hai 8 tentativi. Dopo ogni tentativo ti verra detto quanto sei vicino alla soluzione.", y, g);
                y=drawWrapped("Una pedina bianca per ogni colore giusto, una nera per ogni colore giusto e nella posizione corretta.", y, g);
                break;
            case 2:
                y=drawWrapped("Tu dois decouvrir la couleur des 4 elements secrets du code.", y, g);
                y=drawWrapped("Tu as 8 tentatives. Apres chaque tentative on te dira combien tu es pres de la solution.", y, g);
                y=drawWrapped("Une piece blanche pour chaque couleur correct, une piece noire pour chaque couleur correct et dans la juste position.", y, g);
                break;
            case 3:
                y=drawWrapped("Tienes que descubrir el color de cuatro elementos escondidos de un codigo cientifico.", y, g);
                y=drawWrapped("Tienes 8 tentativas. Despues cada tentativa seras enformados sobre cuanto falta para llegar a la solucion.", y, g);
                y=drawWrapped("Un empeno blanca cada color exacto, un empeno negra cada color exacto en la posicion correcta.", y, g);
                break;
        }        
    }
    
    // draws text wrapped at spaces and returns the y below it
    private int drawWrapped(String str, int y, Graphics g){
        y += 10;
        int start = 0;
        int maxLength = 27;
        int lineSpacing = 10;
        try {
      
        while (true) {
            // A line holds at most 27 characters. lastIndexOf searches back from index end, so a
            // space exactly at end still counts and the break falls on it.
            int end = start + maxLength;
            if (end > str.length())
                end = str.length();
            int lastSpace = str.lastIndexOf(' ', end);
            // The rest is drawn whole when no space is found or when it already fits within 27
            // characters.
            if (lastSpace == -1 || start >= str.length() || start + maxLength >= str.length()) {
                String lastStr = str.substring(start, str.length());
                drawText(g, lastStr, 5, y);
                break;
            }
            String tempStr = str.substring(start, lastSpace);

                // Skipping the space keeps the next line from starting with it.
                start = lastSpace + 1;
                drawText(g, tempStr, 5, y);
                y += lineSpacing;
            
        }
        } catch (Exception err) {
      
        }
        
        // Adds a 15-pixel gap before the next paragraph, so the caller gets the last line's y plus
        // 15.
        y+=15;
        return y;
    }

}
