[playlist]
NumberOfEntries=1
File1=http://world.sample-host.example/stream/live.mp3
Title1=Stub Radio
Length1=-1
Version=2
