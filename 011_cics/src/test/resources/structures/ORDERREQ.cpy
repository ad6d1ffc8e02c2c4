       01 ORDER-REQUEST.
          05 ORDER-ID      PIC 9(8).
          05 CUSTOMER      PIC X(20).
          05 AMOUNT        PIC S9(5)V99 COMP-3.
