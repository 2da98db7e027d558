[playlist]
NumberOfEntries=1
File1=http://localhost:8000/live.mp3
