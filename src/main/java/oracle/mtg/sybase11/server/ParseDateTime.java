package oracle.mtg.sybase11.server;

// -------------------------------------------------------------------------------------------
// ParseDateTime class parses a String containing a Sybase Datetime literal.  It then migrates
// this literal to a Oracle TO_DATE function that is returned to the caller.
// -------------------------------------------------------------------------------------------
//
public class ParseDateTime {

    // ---------------------------------------------------------------------------------------
    // Instance Variables.
    // ---------------------------------------------------------------------------------------
    //
    private String datetimeLiteral;         // Sybase literal, less its time once time() has run.
    /**
     * Read only when the date has no month name. Its characters 0 to 2 then pick DD, MM or RR for
     * each numeric part, so it needs at least three characters, e.g. "dmy".
     */
    private String dateformat;              // Sybase dateformat.
    private char ch;                        // Character being examined.
    private int chPos;                      // Char position in string.
    /**
     * Stays null until migrateDateTime() runs. That null is what lets a second call return the
     * built string without parsing again.
     */
    private Token tok;                      // Lookahead token for parsing.
    private boolean dateHasCharacterMonth;  // True if date part of literal contains char month.
    private boolean dateHasFourDigitYear;   // True if date part has a 4 digit year.
    /**
     * Set once a DD mask has been emitted, so a later two-digit part in num() takes RR instead of
     * a second DD.
     */
    private boolean gotDDpart;              // True if found the DD datepart in date.
    /**
     * Holds TO_DATE(' from construction. The parse adds the literal, the mask and the closing ').
     */
    private StringBuffer outStr;            // Used to build migrated literal string.
    /**
     * There is only one slot. A second mark_chPos() before reset_chPos() overwrites the first, so
     * lookahead and the scans must not nest.
     */
    private int marked_chPos;               // Used to mark position of current chPos.


    // ----------------------------------------------------------
    // Constructor.  Takes in a Sybase datetime literal, parses
    // it, and converts it to an Oracle TO_DATE string.
    // ----------------------------------------------------------
    //
    public ParseDateTime(String datetimeLiteral, String dateformat)
    {
        // Initialize instance variables.
        this.datetimeLiteral = null;
        this.dateformat = null;
        this.ch = ' ';
        this.chPos = 0;
        this.tok = null;
        this.dateHasCharacterMonth = false;
        this.dateHasFourDigitYear = false;
        this.gotDDpart = false;
        this.outStr = new StringBuffer("");
        // Both scans in this constructor start from position 0 and restore chPos afterwards, so
        // parsing still begins at the first character. The literal must be non-null, because the
        // scans call length() on it.
        this.marked_chPos = 0;

        // Store the datetime literal for parsing.
        this.datetimeLiteral = datetimeLiteral;

        // Store the dateformat.
        this.dateformat = dateformat;
        
        // Start converting to TO_DATE.
        outStr.append("TO_DATE('");

        // Find out if the date portion of the literal includes a character month.
        dateHasCharacterMonth = scanForCharacterMonth();

        // Find out if the date portion of the literal includes a four digit year.
        dateHasFourDigitYear = scanForFourDigitYear();
        
    }


    // --------------------------------------------------------------------
    // Methods
    // --------------------------------------------------------------------
    //
    // migrateDateTime() : Returns migrated Sybase datetime literal as an Oracle TO_DATE string.
    // datetime()  : Parse method.
    // time()  : Parse method.  NOTE: The time is parsed out and dropped.
    // date()      : Parse method.
    // dateWithSeparator()         : Parse method.
    // yearCharacterMonthFollows() : Parse method.
    // dayCharacterMonth()         : Parse method.
    // dayYear()                   : Parse method.
    // yearDay()                   : Parse method.
    // day() : Parse method.
    // month()     : Parse method.
    // num()       : Parse method.
    // eat()       : Parse method.
    // getToken()  : Returns a token object next token in datetimeLiteral String.
    // currentCh()         : Returns the current character being looked at.
    // advance_chPos()     : Increase chPos to the next character in string.
    // consumeWhitespace() : Moves past whitespace in string.
    // atEndOfDatetimeString() : returns true if we are at the end 
    //                           of the datetimeLiteral String.
    // _isWhiteSpace()          : Returns true if arguement is a white space character.
    // scanForCharacterMonth() : Scan date portion of datetime literal for character month.
    // scanForFourDigitYear() : Scan date portion of datetime literal for four digit year.
    // lookahead()   : Returns the token type of a token further ahead in the string.
    // current_chPos() : Returns current character position being examined.
    // mark_chPos()    : Marks current character position being examined.
    // reset_chPos()   : Set character position being examined to marked position.
    // error()      : Error.
    // error(String) : Error method.
    // getFormatMask() : Get the TO_DATE format mask for the part of the datetime arguemnt.


    // ---------------------------------------------------------------------------------------
    // Method migrateDateTime() is the public method that initiates the parsing of
    // a Sybase datetime literal.  It returns the migrated datetime literal back
    // to the caller.
    // ---------------------------------------------------------------------------------------
    //
    public String migrateDateTime()
    {
        // Parsing runs once. Later calls find tok set and return the same text instead of
        // appending the date again. For example, "Oct 21 2003" gives TO_DATE('Oct 21 2003','MON DD
        // YYYY').
        if (tok == null) {
            tok = getToken();
            // Parse Sybase datetime literal and migrate it.
            datetime();
        }
        return outStr.toString();
    }


    // ---------------------------------------------------------------------------------------
    // Method datetime() will parse and migrate a Sybase datetime literal to an
    // Oracle TO_DATE function.
    // 
    //   <datetime>             ::=  (time<WSP>date)|(date<WSP>time)
    // ---------------------------------------------------------------------------------------
    //
    private void datetime()
    {
        // The time-first order is taken only when a one- or two-digit number is followed by a
        // colon or AM/PM token. Every other literal is parsed date first. lookahead(1) is the
        // token after tok, because chPos already sits past tok.
        if (tok.getType() == NUM2 && (lookahead(1) == COLON || lookahead(1) == APM)) {  
            time();
            date();
            eat(STOP);
            outStr.append("')");
        } else {
            date();
            // time() appends nothing to the mask, so the mask ends with the date parts.
            time();
            // error() only prints, so the closing ') is appended even when tokens remain before
            // STOP.
            eat(STOP);
            outStr.append("')");
        }
    }


    // ----------------------------------------------------------------------------------------
    // Method time() will parse and migrate the time portion of a Sybase datetime literal to an
    // Oracle TO_DATE function.
    //
    //   <time>                 ::=  [<hour><colon><minute><WSP><AMorPM>]|
    //                               [<second><period><fracseconds>]|
    //                               [<hour><colon><minute><colon><second>[<period><fracseconds>]
    //                               [<WSP><AMorPM>]]|
    // ----------------------------------------------------------------------------------------
    //
    void time()
    {
        // NOTE: There is no TO_DATE equivalent to time.  We will just drop it: its tokens are
        // consumed, and its text is cut from the literal with the whitespace before it.
        if (tok.getType() != NUM2)
            return;
        // A token's value is the run of characters just read, so this is where it starts.
        int timeStart = chPos - tok.getValue().length();
        eat(NUM2);
        if (tok.getType() == COLON) {
            eat(COLON);
            eat(NUM2);
            if (tok.getType() == COLON) {
                eat(COLON);
                eat(NUM2);
                // A fraction follows a period or a colon. It is skipped whatever its digit
                // count, because three digits get no token type.
                if (tok.getType() == COLON || tok.getValue().equals(".")) {
                    eat(tok.getType());
                    tok = getToken();
                }
            }
        }
        if (tok.getType() == APM)
            eat(APM);
        int timeEnd = chPos - tok.getValue().length();
        while (timeStart > 0 && _isWhiteSpace(datetimeLiteral.charAt(timeStart - 1)))
            timeStart--;
        String dateText = datetimeLiteral.substring(0, timeStart)
                          + datetimeLiteral.substring(timeEnd);
        // Date first, date() has already copied the literal, so it is replaced in outStr. Time
        // first, date() copies the shortened literal, and chPos moves back by the length cut.
        int literalPos = outStr.indexOf(datetimeLiteral);
        if (literalPos != -1)
            outStr.replace(literalPos, literalPos + datetimeLiteral.length(), dateText);
        chPos -= datetimeLiteral.length() - dateText.length();
        datetimeLiteral = dateText;
    }


    // ----------------------------------------------------------------------------------------
    // Method date() will parse and migrate the date portion of a Sybase datetime literal to an
    // Oracle TO_DATE function.
    //
    //   <date>                  ::=  [<month><numyear>]|
    //                                [<numyear4digit><separator><month><separator><numday>]|
    //                                [<numyear4digit><separator><numdate><separator><numday>]|
    //                                [<numyear4digit><month><numday>]|
    //                                [<numyear6digit>]|
    //                                [<numyear8digit>]|
    //                                [<numday><separator><month><numyear>]|
    //                                [<numday><month><numyear4digit>]|
    //                                [<numday><numdate><numyear>]|
    //                                [<numday><numdate><numyear4digit>]|
    //                                [<month><separator><numdate><numyear>]|
    //                                [<month><separator><numdate><numyear4digit>]|
    //                                [<month><numday><year4digit>]|
    //                                [<month><numdate><numyear>]|
    //                                [<month><numday><numyear4digit>]|
    //                                [<month><day><comma><numdate><numyear>]|
    //                                [<month><day><comma><numdate><numyear4digit>]|
    //                                [<month><numday><comma><numyear>]|
    //                                [<month><numday><comma><numyear4digit>]|
    // ----------------------------------------------------------------------------------------
    //
    void date()
    {

        // -------------------------------------------------------------------
        // If there is no date in DATETIME literal, then assume default date.
        // ------------------------------------------------------------------- 
        //
        if (tok.getType() == STOP) {
            // With no date tokens, a fixed default date is written together with a mask that
            // matches it word for word. If none of the branches below matches, nothing is appended
            // and tok is left unconsumed.
            outStr.append("Jan 1 1900','");
            outStr.append("MON DD YYYY");
        } else if (tok.getType() == NUM4 && lookahead(1) == STOP) {
            // The whole literal is copied verbatim as TO_DATE's first argument, and time() later
            // cuts any time out of it. Every branch below does the same and then builds the mask
            // token by token.
            outStr.append(datetimeLiteral + "','");
            eat(NUM4);
            outStr.append("YYYY");
        } else if (tok.getType() == NUM4 && lookahead(1) == SEP) {
            // ---------------------------------------------------------------------------
            // Either of following datetime literals:
            //   [<numyear4digit><separator><month><separator><numday>]|
            //   [<numyear4digit><separator><numdate><separator><numday>]|
            // ---------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            eat(NUM4);
            outStr.append("YYYY");
            // For example, "2003-10-21" with dateformat "ymd" gives YYYY, then -, then num(1)
            // gives MM, then -, then num(2) gives DD, so the mask is YYYY-MM-DD.
            dateWithSeparator();
        } else if (tok.getType() == NUM4 && (lookahead(1) == MONTH || lookahead(1) == NUM2)) {
            // ---------------------------------------------------------------------------
            // One of the following datetime literals:
            //   [<numyear4digit><month><numday>]
            //   [<numyear4digit><month><day><comma><numday>]
            // ---------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            eat(NUM4);
            outStr.append("YYYY ");
            // "2003 Oct 21" gives YYYY MON DD, and "2003 21 Oct" gives YYYY DD MON.
            yearCharacterMonthFollows();
        } else if (tok.getType() == NUM6) {   // [<numyear6digit>]
            outStr.append(datetimeLiteral + "','");
            eat(NUM6);
            // Six digits are read as year, month and day. For example, "031021" is year 03, month
            // 10, day 21, with RR choosing the century for the two-digit year.
            outStr.append("RRMMDD");
        } else if (tok.getType() == NUM8) {  // [<numyear8digit>]
            outStr.append(datetimeLiteral + "','");
            eat(NUM8);
            // For example, "20031021" is read as YYYYMMDD.
            outStr.append("YYYYMMDD");
        } else if (tok.getType() == NUM2 && lookahead(1) == SEP) {
            // ---------------------------------------------------------------------------
            // Either of following datetime literals:
            //   [<numday><separator><month><numyear>]
            //   [<numday><separator><month><separator><year4digit>]
            // ---------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            eat(NUM2);
            // If date contains character month, then we have to put
            // DD in as the format mask.
            if (dateHasCharacterMonth) {
                // A month name elsewhere in the literal fixes the month, so the leading number is
                // taken as the day, whatever dateformat says.
                outStr.append("DD");
                gotDDpart = true;
            } else {
                // If there are no character months, use the dateformat to determine the
                // format mask (DD for the dateformat 'dmy', MM for the dateformat 'mdy',
                // and 'RR for the datetime formats 'ymd', 'myd', etc. ).
                outStr.append(getFormatMask(NUM2));
            }
            // For example, "21/10/03" with dateformat "dmy" gives DD/MM/RR. The separator
            // characters are copied into the mask as they appear.
            dateWithSeparator();
        } else if (tok.getType() == NUM2 && lookahead(1) == MONTH) {
            // ---------------------------------------------------------------------------
            // One of the following datetime literals:
            //   [<numday><month><numyear4digit>]
            //   [<numday><month><comma><numyear4digit>]
            // ---------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            eat(NUM2);
            outStr.append("DD ");
            // "21 Oct 2003" gives DD MON YYYY, and "21 Oct, 03" gives DD MON, RR.
            dayCharacterMonth();
        } else if (tok.getType() == NUM2 && lookahead(1) == NUM2) {
            // -------------------------------------------------------------------------
            // Either of following datetime literals:
            //   [<numday><numdate><numyear>]
            //   [<numday><numdate><numyear4digit>]
            // -------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            // For example, "21 03 Oct" gives DD RR MONTH. If the third token is not a month name,
            // eat() reports it and does not consume it.
            eat(NUM2);
            outStr.append("DD ");
            eat(NUM2);
            outStr.append("RR ");
            eat(MONTH);
            outStr.append("MONTH");
        } else if (tok.getType() == NUM2 && lookahead(1) == NUM4) {
            // For example, "21 2003 Oct" gives DD YYYY MONTH.
            outStr.append(datetimeLiteral + "','");
            eat(NUM2);
            outStr.append("DD ");
            eat(NUM4);
            outStr.append("YYYY ");
            eat(MONTH);
            outStr.append("MONTH");
        } else if (tok.getType() == NUM2 && lookahead(1) == COMMA && lookahead(2) == MONTH) {
            // This branch and the next two share a leading number and comma; lookahead(2) decides
            // between them. "21, Oct 2003" gives DD, MON YYYY.
            outStr.append(datetimeLiteral + "','");
            eat(NUM2);
            outStr.append("DD");
            eat(COMMA);
            outStr.append(", ");
            dayCharacterMonth();
        } else if (tok.getType() == NUM2 && lookahead(1) == COMMA && lookahead(2) == NUM2) {
            // "21, 03 Oct" gives DD, RR MON. month(COMMA) adds no trailing space.
            outStr.append(datetimeLiteral + "','");
            eat(NUM2);
            outStr.append("DD");
            eat(COMMA);
            outStr.append(", ");
            eat(NUM2);
            outStr.append("RR ");
            month(COMMA);
        } else if (tok.getType() == NUM2 && lookahead(1) == COMMA && lookahead(2) == NUM4) {
            // "21, 2003 Oct" gives DD, YYYY MON.
            outStr.append(datetimeLiteral + "','");
            eat(NUM2);
            outStr.append("DD");
            eat(COMMA);
            outStr.append(", ");
            eat(NUM4);
            outStr.append("YYYY ");
            month(COMMA);
        } else if (tok.getType() == MONTH && lookahead(1) == SEP) {
            // ---------------------------------------------------------------------------
            // One of the following datetime literals:
            //   [<month><separator><numdate><numyear>]
            //   [<month><separator><numdate><numyear4digit>]
            // ---------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            // Exactly three letters take MON and any other length takes Month. The letters
            // themselves are not checked against month names.
            if (tok.getValue().length() == 3) 
               outStr.append("MON ");
            else
               outStr.append("Month ");
            eat(MONTH);
            // Here the first numeric part becomes DD, and the second becomes RR for two digits or
            // YYYY for four.
            dateWithSeparator();
        } else if (tok.getType() == MONTH && lookahead(1) == NUM2) {
            // ---------------------------------------------------------------------------
            // One of the following datetime literals:
            //   [<month><numday><year4digit>]
            //   [<month><numdate><numyear>]
            // ---------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            if (tok.getValue().length() == 3) 
               outStr.append("MON ");
            else
               outStr.append("Month ");
            eat(MONTH);
            // "Oct 21 2003" gives MON DD YYYY, and "Oct 21, 03" gives MON DD, RR.
            dayYear();
        } else if (tok.getType() == MONTH && lookahead(1) == COMMA && lookahead(2) == NUM2) {
            // ---------------------------------------------------------------------------
            // One of the following datetime literals:
            //   [<month><day><comma><numdate><numyear>]
            //   [<month><day><comma><numdate><numyear4digit>]
            // ---------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            if (tok.getValue().length() == 3) 
               outStr.append("MON");
            else
               outStr.append("Month");
            eat(MONTH);
            outStr.append(", ");
            eat(COMMA);
            // For example, "Oct, 21 03" gives MON, DD RR.
            dayYear();
        } else if (tok.getType() == MONTH && lookahead(1) == NUM4) {
            // ---------------------------------------------------------------------------
            // One of the following datetime literals:
            //   [<month><numday><numyear4digit>]
            // ---------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            if (tok.getValue().length() == 3) 
               outStr.append("MON ");
            else
               outStr.append("Month ");
            eat(MONTH);
            // "Oct 2003 21" gives MON YYYY DD, and "Oct 2003" gives MON YYYY.
            yearDay();
        } else if (tok.getType() == MONTH && lookahead(1) == COMMA && lookahead(2) == NUM4) {
            // ---------------------------------------------------------------------------
            // One of the following datetime literals:
            //   [<month><numday><comma><numyear4digit>]
            // ---------------------------------------------------------------------------
            outStr.append(datetimeLiteral + "','");
            if (tok.getValue().length() == 3) 
               outStr.append("MON");
            else
               outStr.append("Month");
            eat(MONTH);
            outStr.append(", ");
            eat(COMMA);
            // For example, "Oct, 2003" gives MON, YYYY.
            yearDay();
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method dateWithSeparator() will parse and migrate to Oracle TO_DATE function, the
    // following partial date grammar and/or date format.
    //
    //   : <date>             ::=  <month><separator><numdate><separator><numyear>
    //   : <date>             ::=  <numday><separator><month><separator><numyear4digit>
    //   : <date>             ::=  <numday><separator><month><separator><numyear>
    //   : <date>             ::=  <numday><separator><numdate><separator><numyear4digit>
    //
    // Also handles the following partial date formats:
    // (1) <numday><separator><month><numyear>
    // (2) <numday><separator><month><separator><year4digit>
    // (3) <month><separator><numdate><numyear>
    // (4) <month><separator><numdate><numyear4digit>
    // (5) <numyear4digit><separator><month><separator><numday>
    // (6) <numyear4digit><separator><numdate><separator><numday>
    // ---------------------------------------------------------------------------------------
    //
    void dateWithSeparator()
    {
        // Get separator
        outStr.append(tok.getValue()); 
        // The separator is copied into the mask before eat(SEP), so the mask keeps the literal's
        // own -, / or . character.
        eat(SEP);
        if (tok.getType() == MONTH) {
            if (tok.getValue().length() == 3) 
               outStr.append("MON");
            else
               outStr.append("Month");
            eat(MONTH);
        } else {
            // The arguments 1 and 2 index dateformat when no month name is present. The part after
            // the first separator reads character 1, and the part after the second reads character
            // 2.
            num(1);
        }
        // Get separator
        outStr.append(tok.getValue()); 
        eat(SEP);
        if (tok.getType() == MONTH) {
            if (tok.getValue().length() == 3) 
               outStr.append("MON");
            else
               outStr.append("Month");
            eat(MONTH);
        } else {            
            num(2);
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method yearCharacterMonthFollows() will parse and migrate to Oracle TO_DATE function,
    // the following partial date grammar and/or date format.
    //
    //   : <date>             ::=  <month><numyear>
    //   : <date>             ::=  <month><day><comma><num2digit>
    //
    // Also handles the following partial date formats:
    // (1) <num4digit><month><num2digit>
    // (2) <num4digit><month><day><comma><num2digit>
    // ---------------------------------------------------------------------------------------
    //
    void yearCharacterMonthFollows()
    {
        // Entered after a four-digit year, when the next token is either a day number or a month
        // name.
        if (tok.getType() == NUM2) {
            outStr.append("DD");
            eat(NUM2);
            if (tok.getType() == COMMA) {
                outStr.append(", ");
                eat(COMMA);
            } else {
                outStr.append(" ");
            }
            // Passing COMMA keeps month() from adding a trailing space.
            month(COMMA);
        } else if (tok.getType() == MONTH) {
            if (tok.getValue().length() == 3) 
               outStr.append("MON");
            else
               outStr.append("Month");
            eat(MONTH);
            // This is the case of just the month and year.
            if (tok.getType() == STOP) 
                return;
            // Month followed by a comma and an optional day.
            if (tok.getType() == COMMA) {
                eat(COMMA);
                // A comma at the very end gets no following space, so the mask does not end in a
                // blank.
                if (tok.getType() == STOP) 
                   outStr.append(",");
                else outStr.append(", ");
                if (tok.getType() == NUM2) {
                    outStr.append("DD");
                    eat(NUM2);
                    if (tok.getType() == COMMA) {
                        outStr.append(",");
                        eat(COMMA);
                    }
                }
            // Month followed directly by the day.
            } else {
                // For example, "2003 Oct 21," gives YYYY MON DD,.
                outStr.append(" ");
                outStr.append("DD");
                eat(NUM2);
                if (tok.getType() == COMMA) {
                    outStr.append(",");
                    eat(COMMA);
                }
            }
        } else {
            // error() only prints, so tok stays where it is and no mask is appended.
            error("YearCharacterMonthFollows(), Unexpected Token");;
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method dayCharacterMonth() will parse and migrate to Oracle TO_DATE function, the
    // following partial date grammar and/or date format.
    //
    //   : <date>             ::=  <numday><month><year4digit>
    //   : <date>             ::=  <numday><month><comma><year4digit>
    //   : <date>             ::=  <month><day><comma><year4digit>
    //
    // Also handles the following partial date formats:
    // (1) <month><day><comma><year4digit>
    // (2) <numday><month><year4digit>
    // (3) <numday><month><comma><year4digit>
    // ---------------------------------------------------------------------------------------
    //
    void dayCharacterMonth()
    {
        // Called with tok on the month name, after the caller has already emitted the DD part.
        if (tok.getValue().length() == 3) 
           outStr.append("MON");
        else
           outStr.append("Month");
        eat(MONTH);
        if (tok.getType() == COMMA) {
            outStr.append(", ");
            eat(COMMA);
        } else {
            outStr.append(" ");
        }
        // The digit count of the year after the month decides between RR and YYYY.
        if (tok.getType() == NUM2) {
            outStr.append("RR");
            eat(NUM2);
        } else if (tok.getType() == NUM4) {
            outStr.append("YYYY");
            eat(NUM4);
        } else {
            error("dayCharacterMonth(), Unexpected Token");;
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method dayYear() will parse and migrate to Oracle TO_DATE function, the
    // following partial date grammar and/or date format.
    //
    //   : <date>             ::=  <month><numdate><numyear>
    //   : <date>             ::=  <month><numdate><numyear4digit>
    //   : <date>             ::=  <month><comma><numdate><numyear>
    //
    // Also handles the following partial date formats:
    // (1) <month><numday><comma><year4digit>
    // ---------------------------------------------------------------------------------------
    //
    void dayYear()
    {
        // Called with tok on the day number that follows a month name.
        outStr.append("DD");
        eat(NUM2);
        if (tok.getType() == COMMA) {
            outStr.append(", ");
            eat(COMMA);
        } else {
            outStr.append(" ");
        }
        if (tok.getType() == NUM2) {
            outStr.append("RR");
            eat(NUM2);
        } else {
            // Any token that is not a two-digit number is taken as a four-digit year. eat()
            // reports it if it is not one.
            outStr.append("YYYY");
            eat(NUM4);
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method yearDay() will parse and migrate to Oracle TO_DATE function, the
    // following partial date grammar and/or date format.
    //
    //   : <date>             ::=  <numyear4digit>
    //   : <date>             ::=  <numyear4digit><day>
    //   : <date>             ::=  <numyear4digit><comma><day>
    //
    // Also handles the following partial date formats:
    // (1) <month><day><comma><year4digit>
    // ---------------------------------------------------------------------------------------
    //
    void yearDay() 
    {
        outStr.append("YYYY");
        eat(NUM4);
        // Anything after the year must be a day number. eat() reports any other token without
        // consuming it.
        if (tok.getType() != STOP) {
            outStr.append(" ");
            outStr.append("DD");
            eat(NUM2);
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method day() will parse and migrate to Oracle TO_DATE function, the
    // following partial date grammar and/or date format.
    //
    //   : <date>             ::=  <numday>
    //   : <date>             ::=  <numday><comma>
    //
    // For example: 21, or 21,
    // ---------------------------------------------------------------------------------------
    //
    void day()
    {
        outStr.append("DD");  // only need day
        eat(NUM2);
        if (tok.getType() == COMMA) {
            outStr.append(",");
            eat(COMMA);
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method month() will parse and migrate to Oracle TO_DATE function, the
    // following partial date grammar and/or date format.
    //
    //   : <date>             ::=  <month>
    //   : <date>             ::=  <month><comma>
    //
    // For example: October, or October,
    // ---------------------------------------------------------------------------------------
    //
    void month(int previousTokenType)
    {
        if (tok.getValue().length() == 3) 
           outStr.append("MON");
        else
           outStr.append("Month");
        // Every call in this class passes COMMA, so no space follows the month mask.
        if (previousTokenType == STOP || (previousTokenType == SEP))  {
            outStr.append(" "); 
        }
        eat(MONTH);
        if (tok.getType() == COMMA) {
            outStr.append(",");
            eat(COMMA);
        }
    }



    // ---------------------------------------------------------------------------------------
    // Method num() will parse and migrate to Oracle TO_DATE function, the
    // following partial date grammar and/or date format.
    //
    //   : <numyear>
    //   : <numdate>
    //   : <num2digit>
    //
    // ---------------------------------------------------------------------------------------
    //
    void num(int partNum)
    {
        // A four-digit part is always the year, whatever dateformat says.
        if (tok.getType() == NUM4) {
            outStr.append("YYYY");
            eat(NUM4);
        } else {
            // If date contains character month or four digit year, then
            // we have to know which part (year, day, or month) to put in
            // as the timestamp.
            if (dateHasCharacterMonth) {
                // When a month name and a four-digit year are both present, a remaining two-digit
                // part can only be the day.
                if (dateHasFourDigitYear) {
                    // Get first part and use as DD mask, then it will be saved
                    // for the Oracle TO_DATE().
                    outStr.append("DD"); 
                    gotDDpart = true;
                } else {
                    // partNum is only ever 1 or 2 here, and 1 equals SEP. So the middle part takes
                    // DD unless a DD was already emitted, and the last part takes RR.
                    if (partNum == STOP || partNum == SEP) {
                        // If we haven't migrated the DD part, then migrate it
                        // to the Oracle TO_DATE().
                        if (gotDDpart) {
                            outStr.append("RR");
                        } else {
                            outStr.append("DD");
                            gotDDpart = true;
                        }
                    } else {
                        outStr.append("RR");
                    }
                }
            } else {
                // If there are no character months, use the dateformat to determine the
                // format mask (DD for the dateformat 'dmy', MM for the dateformat 'mdy',
                // and 'RR for the datetime formats 'ymd', 'myd', etc. ).
                if (dateformat.toLowerCase().charAt(partNum) == 'd') {   // Use DD..
                    outStr.append("DD");
                } else if (dateformat.toLowerCase().charAt(partNum) == 'm') {  // Use MM..
                    outStr.append("MM");
                } else {
                    outStr.append("RR");   // Use RR for years..                  
                }
            }
            // Reached for every part that is not four digits. If tok is not NUM2, eat() reports it
            // and leaves it in place.
            eat(NUM2);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Method eat() will consume a token.
    // ---------------------------------------------------------------------------------------
    //
    void eat(int tokenType)
    {
        // On a mismatch, error() only prints. tok is not advanced, and the caller carries on at
        // the same token.
        if (tok.getType() == tokenType) {
            tok = getToken();
        } else {
            error("eat(), Unexpected Token");;
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method getToken() returns a token object that represents the next token in the
    // datetimeLiteral string that is being parsed.
    // ---------------------------------------------------------------------------------------
    //
    Token getToken()
    {
        // Resumes at the current chPos, just past the last token read.
        return getToken(chPos);
     }


    // ---------------------------------------------------------------------------------------
    // Method getToken(int) returns a token object that represents the next token in the
    // datetimeLiteral string that is being parsed.
    // ---------------------------------------------------------------------------------------
    //
    Token getToken(int chPos)
    {
        Token token = new Token();

        // The parameter shadows the field. This assignment moves the shared position, which
        // lookahead() and the scans later restore.
        this.chPos = chPos;
        // Move past whitespace
        consumeWhitespace();

        // At the end every call returns STOP again, so reading or looking ahead past the end keeps
        // yielding STOP.
        if (atEndOfDatetimeString()) {
            token.setType(STOP);
            
        } else if ((currentCh() == '-') || (currentCh() == '/') || (currentCh() == '.')) {
            // The characters -, / and . are all separators. The character itself is kept as the
            // value so it can be copied into the mask.
            token.setType(SEP);
            token.appendToValue(currentCh());
            advance_chPos();

        } else if (currentCh() == ',') {
            token.setType(COMMA);
            token.appendToValue(currentCh());
            advance_chPos(); 
            
        } else if (currentCh() == ':') {
            token.setType(COLON);
            token.appendToValue(currentCh());
            advance_chPos();

        } else if (Character.isDigit(currentCh())) {  
            // num
            token.appendToValue(currentCh());
            advance_chPos();
            // Digit runs are typed by length: 1 or 2 digits give NUM2, 4 give NUM4, 6 give NUM6
            // and 8 give NUM8.
            if (atEndOfDatetimeString() || ! Character.isDigit(currentCh())) {
                // Have one digit..
                token.setType(NUM2);
            } else {
                token.appendToValue(currentCh());
                advance_chPos();
                if (atEndOfDatetimeString() || ! Character.isDigit(currentCh())) {
                    // Have two digits..
                    token.setType(NUM2);
                } else {
                    token.appendToValue(currentCh());
                    advance_chPos();
                    // Three digits get no token type.
                    if ( ! atEndOfDatetimeString() && Character.isDigit(currentCh())) {
                        token.appendToValue(currentCh());
                        advance_chPos(); 
                        // Have four digits..
                        if (atEndOfDatetimeString() || ! Character.isDigit(currentCh())) {
                            token.setType(NUM4);
                        } else {
                            token.appendToValue(currentCh());
                            advance_chPos(); 
                            // Five digits get no token type.
                            if ( ! atEndOfDatetimeString() && Character.isDigit(currentCh())) {
                                token.appendToValue(currentCh());
                                advance_chPos(); 
                                // Have six digits..
                                if (atEndOfDatetimeString() || ! Character.isDigit(currentCh())) {
                                    token.setType(NUM6);
                                } else {
                                    token.appendToValue(currentCh());
                                    advance_chPos(); 
                                    // Seven digits get no token type.
                                    if ( ! atEndOfDatetimeString() && Character.isDigit(currentCh())) {
                                        token.appendToValue(currentCh());
                                        // A run longer than eight digits is cut after the eighth,
                                        // and the remaining digits start the next token.
                                        advance_chPos(); 
                                        // Have eight digits.. 
                                        token.setType(NUM8);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (Character.isLetter(currentCh())) { 
            // Month..
            token.setType(MONTH);    
            // Any run of letters but AM or PM counts as a month here. The spelling is not checked.
            token.appendToValue(currentCh());
            advance_chPos(); 

            while ( ! atEndOfDatetimeString() && Character.isLetter(currentCh())) { 
                token.appendToValue(currentCh());
                advance_chPos();
            }
            if (token.getValue().equalsIgnoreCase("AM") || token.getValue().equalsIgnoreCase("PM"))
                token.setType(APM);
        } else {
            // chPos is not advanced here, so the next call meets the same character again.
            error("getToken(int), Unexpected Character");
        }
        return token;
    }

        
    // ---------------------------------------------------------------------------------------
    // Method currentCh() is used to obtain the character the parser is currently
    // examining from the string to convert.  This method is used for character
    // lookahead.
    // ---------------------------------------------------------------------------------------
    //
    char currentCh()
    {
        // Callers check atEndOfDatetimeString() first, because at the end charAt() throws
        // StringIndexOutOfBoundsException.
        return datetimeLiteral.charAt(chPos);
    }

    // ---------------------------------------------------------------------------------------
    // Method advance_chPos() increases chPos so that it points to the next character in the 
    // string.
    // ---------------------------------------------------------------------------------------
    //
    void advance_chPos()
    {
        // Clamped at length(), so chPos never passes the end and the equality test in
        // atEndOfDatetimeString() is enough.
        if (chPos < datetimeLiteral.length())
            chPos++;
    }


    // ---------------------------------------------------------------------------------------
    // Method consumeWhitespace() moves the string index, chPos, forward
    // until it points to a non-whitespace character.
    // ---------------------------------------------------------------------------------------
    //
    void consumeWhitespace()
    {
        // NOTE: datetimeLiteral is of type String.
        while ( ! atEndOfDatetimeString() && _isWhiteSpace(datetimeLiteral.charAt(chPos))) {
            chPos++;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Method atEndOfDatetimeString returns true if we are at the end of the datetimeLiteral String.
    // ---------------------------------------------------------------------------------------
    //
    boolean atEndOfDatetimeString() 
    {
        // This method returns true if we are at the end of the datetimeLiteral String.
        if (chPos == datetimeLiteral.length()) {
            return true;
        } else {
            return false; 
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method _isWhiteSpace returns true if ch is one of the following whitespace characters:
    //   blank, newline, tab, carriage return.
    // ---------------------------------------------------------------------------------------
    //
    boolean _isWhiteSpace(char ch)
    {
        // Check to see if char is one of our whitespace characters (i.e., blank, newline, tab.
        if ((ch == ' ') || (ch == '\t') || (ch == '\n') || (ch == '\r')) {
            // Only these four characters count as whitespace. Any other character that is not a
            // digit, letter, separator, comma or colon is reported by getToken(int).
            return true;
        } else {
            // Not whitespace
            return false;      
        }
    }


    // ---------------------------------------------------------------------------------------
    // Method scanForCharacterMonth() scan the datetime literal for character months.
    // NOTE: We will not parse out the time part of literal.
    // ---------------------------------------------------------------------------------------
    //
    boolean scanForCharacterMonth()
    {
        Token tempTok = null;
        boolean result = false;

        // Mark the position we are at in the datetimeLiteral string.
        mark_chPos();

        // Starts from 0 rather than chPos, so the whole literal, including any time text, is
        // scanned whatever the current position.
        tempTok = getToken(0);
        while (tempTok.getType() != STOP) {
          // Once we find our token type, no reason to continue the search.
          if ((tempTok.getType() == MONTH)) {
              result = true;
              break;
          }
          tempTok = getToken();
        }

        // Reset chPos to marked position.
        reset_chPos();

        return result;
    }


    // ---------------------------------------------------------------------------------------
    // Method scanForFourDigitYear() scans the date part of the datetime literal for
    // a four digit year.  And example of this would be Oct 1 2003 where 2003 is
    // a four digit year.
    // ---------------------------------------------------------------------------------------
    //
    boolean scanForFourDigitYear()
    {
        Token tempTok = null;
        boolean result = false;

        // Mark the position we are at in the datetimeLiteral string.
        mark_chPos();

        // Like the month scan, this covers the full literal from position 0. For example, "Oct 1
        // 2003" gives true.
        tempTok = getToken(0);
        while (tempTok.getType() != STOP) {
          // Once we find our token type, no reason to continue the search.
          if ((tempTok.getType() == NUM4)) {
              result = true;
              break;
          }
          tempTok = getToken();
        }

        // Reset chPos to marked position.
        reset_chPos();

        return result;
    }

    // -------------------------------------------------------------------------
    // Method lookahead(int lookaheadCount)  will scan ahead lookaheadCount
    // tokens.  Returns the token type for that token.
    // --------------------------------------------------------------------------
    //
    int lookahead(int lookaheadCount)
    {
        // This local shadows the field tok, so looking ahead never changes the parser's current
        // token. lookaheadCount must be at least 1; with 0 the loop is skipped and getType() is
        // called on null.
        Token tok = null;

        // Mark our current position so we can reset once we have looked ahead
        // the appropriate number of tokens.
        mark_chPos();

        // Token lookahead of lookaheadCount.
        for (int i=1; i <= lookaheadCount; i++) {
            // Counting starts from the token after tok, because chPos already sits past tok. In
            // "Oct 21 2003" with tok on Oct, lookahead(1) is NUM2 and lookahead(2) is NUM4.
            tok = getToken(chPos);
        }

        // Reset chPos to marked position.
        reset_chPos();
 
        // Return type
        return tok.getType();
    }


    // ---------------------------------------------------------------------------------------
    // Method current_chPos() returns the current position in the string this parser is examining.
    // ---------------------------------------------------------------------------------------
    //
    int current_chPos()
    {
        return chPos;
    }


    // ---------------------------------------------------------------------------------------
    // Method mark_chPos() marks the current position of the string this parser
    // is looking at.  This is used for token lookahead in the parser, and is called by
    // lookahead(int), scanForCharacterMonth(), and scanForFourDigitYear().
    // Note, there is the assumption here that if you following the code logic, you will only
    // have one mark at a time.
    // ---------------------------------------------------------------------------------------
    //
    void mark_chPos()
    {
        marked_chPos = chPos;
    }



    // ---------------------------------------------------------------------------------------
    // Method reset_chPos() resets the position this parser is looking at in the string
    // to the position previously marked (i.e., mark_chPos()).
    // This is used for token lookahead in the parser.  Called in lookahead(int),
    // scanForCharacterMonth(), scanForFourDigitYear().
    // ---------------------------------------------------------------------------------------
    //
    void reset_chPos()
    {
        chPos = marked_chPos;
    }


    // ---------------------------------------------------------------------------------------
    // Method error() prints an error message.
    // ---------------------------------------------------------------------------------------
    //
    void error()
    {
        error("Unknown Error");
    }
 
 
    // ---------------------------------------------------------------------------------------
    // Method error(String) prints an error message.
    // ---------------------------------------------------------------------------------------
    //
    void error(String msg)
    {
        // Nothing is thrown. The parse continues, and the message goes to standard output.
        System.out.println("ERROR ParseDateTime.java:" + msg);
    }


    // ---------------------------------------------------------------------------------------
    // Method getFormatMask returns the first part of the dateformat.  For example,
    // 'dmy', returns DD, 'mdy' returns MM', etc.
    // ---------------------------------------------------------------------------------------
    //
    String getFormatMask(int token)
    {
        // Only NUM2 yields a mask; any other argument returns null. dateformat must be non-null
        // and non-empty here.
        String formatToUse = null;

        // We only want to retrieve the first if it is a NUM2.
         if (token == NUM2)  {
            // The dateformat will either be of the following forms 'ymd', 'myd', or 'dmy'.
            if (dateformat.toLowerCase().charAt(0) == 'd') {
                // If first digit is a 'd', then it specifies the use of Oracle DD.
                formatToUse = "DD";
            } else if (dateformat.toLowerCase().charAt(0)  == 'm') { 
                // Specifies the use of Oracle MM.
                formatToUse = "MM";
            } else {
                // Specifies the use of Oracle RR.
                formatToUse = "RR";
            }
        }

        return formatToUse;
    }


    // ---------------------------------------------------------------------------------------
    // Declaration of constants used by parser.
    // ---------------------------------------------------------------------------------------
    //
    int STOP = 0;
    /**
     * These are non-final instance fields. Java sets them before the constructor body runs, so the
     * scans started from the constructor already see their values. Token types are compared with
     * ==, so the assigned values must stay distinct.
     */
    int SEP = 1;
    int COMMA = 2;
    int NUM2 = 3;
    /**
     * Never assigned, so it holds 0, the same value as STOP.
     */
    int NUM3;
    int NUM4 = 5;
    int NUM6 = 6;
    int NUM8 = 7;
    int MONTH = 8;
    int COLON = 9;
    int APM = 10;
    
    int BEFOREFIRSTSEP;
    int AFTERFIRSTSEP;
    int AFTERSECONDSEP;

    int DAYPART;
    int MONTHPART;
    int YEARPART;

}
